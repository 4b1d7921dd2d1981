/*
 * Empty marker interface that declares no methods, so implementers take on no obligations.
 */
package com.sec.garririo.ui;

public interface BaseController {
}
