/*
 * Renumbers app models in list order and mutates each in place. Every run of consecutive entries
 * that share a page gets the next page index, counting from 0, with positions from 0 inside it, so
 * a page that reappears after another gets a new index. Page -99 entries keep that page and draw
 * positions from a separate counter. For pages 3, 3, 7 the result is page 0 at positions 0 and 1,
 * then page 1 at position 0.
 */
package com.sec.android.app.torverel.common.custom.utils;

import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.LinkedList;
import java.util.List;

public class RearrangeAppList {
    private List<AppModel> mAppList;

    public RearrangeAppList(List<AppModel> apps) {
        mAppList = apps;
    }

    public List<AppModel> invoke() {
        List<AppModel> rearrangeApss = new LinkedList<>();

        int oldPage = -1;
        int newPage = -1;
        int increasedInSamePage = 0;
        int noPagePos = 0;
        AppModel app;
        for (AppModel temp : mAppList) {
            app = temp;
            int appPage = app.getPageNo();
            // -99 marks an app without a page
            if (appPage == -99) {
                app.setPosition(noPagePos);
                noPagePos++;
            } else {
                if (oldPage != appPage) {
                    newPage++;
                    increasedInSamePage = 0;
                    oldPage = appPage;
                }
                app.setPageNo(newPage);
                app.setPosition(increasedInSamePage);
                increasedInSamePage++;
            }
            rearrangeApss.add(app);
        }
        return rearrangeApss;
    }
}
