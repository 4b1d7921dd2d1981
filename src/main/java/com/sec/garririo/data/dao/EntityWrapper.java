/*
 * Exposes a wrapped entity, plus a helper that unboxes a null Integer as 0.
 */
package com.sec.garririo.data.dao;

import com.sec.garririo.domain.dto.BaseModel;

public interface EntityWrapper<T>
{
	T getEntity();

	static int getInt(Integer value) {
		return value == null ? 0 : value;
	}
}
