/*
 * Combines the use-case request type and the provider parameter type into one.
 */
package com.sec.garririo.data.concrete.provider.param;

import com.sec.garririo.domain.IProviderParameter;
import com.sec.garririo.domain.UseCase;

public interface ConcreteProviderParameter extends UseCase.RequestData, IProviderParameter {
}
