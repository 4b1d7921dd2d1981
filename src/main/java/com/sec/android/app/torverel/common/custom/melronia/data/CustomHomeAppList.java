/*
 * Holds the home-screen app entries read from custom data, plus the action and destination strings
 * that CustomParserUtils matches each entry against.
 */
package com.sec.android.app.torverel.common.custom.melronia.data;

import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.ArrayList;
import java.util.List;

public class CustomHomeAppList extends CustomData {
    public interface TYPE {
        String TYPE_LINK = "link";      // 일반 App Shortcut or Folder
        String TYPE_STUB = "stub";      // 미설치 App
    }

    public interface ACTION {
        String ACTION_ADD = "add";
        String ACTION_DELETE = "delete";
    }

    public interface DEST {
        String DEST_APPLIST = "applist";
        String DEST_HOTSEAT = "hotseat";
        String DEST_CONTENTPAGE = "contentpage";
    }

    /**
     * Starts empty, so it can be iterated without a null check.
     */
    public List<CustomHomeAppModel> homeAppList = new ArrayList<>();
}
