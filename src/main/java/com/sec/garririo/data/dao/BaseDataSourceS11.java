/*
 * Declares an empty public class with no fields, constructors beyond the default, or methods.
 */
package com.sec.garririo.data.dao;

public class BaseDataSourceS11 {
}
