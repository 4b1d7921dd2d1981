/*
 * Computes a value for a key; the computation may be interrupted.
 */
package com.samsung.android.utils.cache;

public interface Computable {
	Object compute(Object key) throws InterruptedException;
}
