package com.sec.android.app.torverel.data.parentalcontrol.apps.command;

import com.sec.garririo.domain.dto.BaseModel;

import java.util.List;

/**
 * Runs the query and returns the rows found, or null when no source could answer.
 */
public interface Get {
    List<BaseModel> invoke();
}
