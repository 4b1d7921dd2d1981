/*
 * Declares a factory that builds a ConcreteProviderParameter.
 */
package com.sec.garririo.data.concrete.provider;

import com.sec.garririo.data.concrete.provider.param.ConcreteProviderParameter;

public interface ProviderParameterMgr {
    ConcreteProviderParameter makeProviderParameter();
}
