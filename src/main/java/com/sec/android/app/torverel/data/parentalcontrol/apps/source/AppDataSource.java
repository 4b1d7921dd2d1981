/*
 * Operations both app stores offer: delete by kid, by kid and package list, or by package; read
 * all, or by kid, package or both; and bulk insert and update. Reads may return null.
 */
package com.sec.android.app.torverel.data.parentalcontrol.apps.source;

import androidx.annotation.Nullable;

import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.List;

public interface AppDataSource {
    int deleteBy(int kidId);
    int deleteBy(int kidId, List<String> packageList);
    int deleteBy(String packageName);
    @Nullable List<BaseModel> getAll();
    @Nullable List<BaseModel> getBy(int kidId);
    @Nullable List<BaseModel> getBy(int kidId, String packageName);
    @Nullable List<BaseModel> getBy(String packageName);
    int insert(List<AppModel> list);
    int update(List<AppModel> list);
}
