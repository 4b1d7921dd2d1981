/*
 * Empty marker type for the request parameters passed to data source operations.
 */
package com.sec.garririo.domain;

public interface IProviderParameter {

}
