/*
 * Turns custom home data into a final AppModel list with kid id, page and position set.
 * getNewCustomAppliedAppList lays out the new home and hotseat lists from an AbsCustomHomeAppData.
 * getUpdatedCustomAppliedAppList renumbers the updated old and new lists and passes them to
 * RearrangeAppList. Both change the AppModel objects in place.
 */
package com.sec.android.app.torverel.common.custom.utils;

import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CustomParserUtils {

    private CustomParserUtils() {}

    public static List<AppModel> getNewCustomAppliedAppList(AbsCustomHomeAppData customData) {
        return new MakeNewAppList(customData).invoke();
    }

    public static List<AppModel> getUpdatedCustomAppliedAppList(AbsCustomHomeAppData customData) {
        return new MakeUpdatedAppList(customData).invoke();
    }

    private static class MakeNewAppList {
        private final AbsCustomHomeAppData mData;

        public MakeNewAppList(AbsCustomHomeAppData data) {
            mData = data;
        }

        /**
         * Moves to the next page once the position reaches APPS_COUNT_PER_PAGE. It advances at
         * most one page, so a position passed in must be no more than one past the last slot, as
         * invoke ensures.
         */
        private void setAppPosition(AppModel app, int kidId, int page, int position) {
            int curPage = page;
            int curPosition = position;
            if (curPosition >= AppConstant.APPS_COUNT_PER_PAGE) {
                curPage += 1;
                curPosition = 0;
            }
            app.setKidId(kidId);
            app.setPageNo(curPage);
            app.setPosition(curPosition);
        }

        /**
         * Home apps are packed one after another from page 0, position 0, ignoring their previous
         * positions; each next slot is the last app's position plus one.
         */
        public List<AppModel> invoke() {
            List<AppModel> result = new ArrayList<>();

            int hotSeatPosition = 0;

            int currPage = 0;
            int currPosition = 0;

            // Create New AppModel List
            for (AppModel app : mData.getNewHomeAppList()) {
                setAppPosition(app, mData.getKidId(), currPage, currPosition);
                currPage = app.getPageNo();
                currPosition = app.getPosition() + 1;
                result.add(app);
            }

            // Create New Hot Seat List
            for (AppModel app : mData.getNewHotseatList()) {
                // Only the first GRID_COLUMNS_NUM hotseat apps stay on page -99; any further ones
                // continue the home grid after the last home app. Example: if GRID_COLUMNS_NUM
                // were 4, the fifth hotseat app would take the next grid slot.
                if (hotSeatPosition >= AppConstant.GRID_COLUMNS_NUM) {
                    setAppPosition(app, mData.getKidId(), currPage, currPosition);
                    currPage = app.getPageNo();
                    currPosition = app.getPosition() + 1;
                    result.add(app);
                } else {
                    app.setKidId(mData.getKidId());
                    app.setPageNo(-99);
                    app.setPosition(hotSeatPosition);
                    result.add(app);
                    ++hotSeatPosition;
                }
            }

            return result;
        }
    }

    private static class MakeUpdatedAppList {
        private final AbsCustomHomeAppData mData;

        public MakeUpdatedAppList(AbsCustomHomeAppData data) {
            mData = data;
        }

        /**
         * Old apps keep their pages, but their positions are renumbered from 0, restarting
         * whenever an app's page is higher than the last one seen; hotseat apps on -99 use their
         * own counter. New apps follow the last grid position, wrap to a new page when it is full,
         * and get cell 1.
         */
        public List<AppModel> invoke() {
            List<AppModel> result = new LinkedList<>();
            int page = 0;
            int hotSeat = 0;
            int pos = 0;
            for (AppModel app : mData.getUpdatedOldAppList()) {
                int curPage = app.getPageNo();
                if (curPage == -99) {
                    app.setPosition(hotSeat++);
                } else {
                    if (curPage > page) {
                        page = curPage;
                        pos = 0;
                    }
                    app.setPosition(pos++);
                }
                result.add(app);
            }
            for (AppModel app : mData.getUpdatedNewAppList()) {
                if (pos >= AppConstant.APPS_COUNT_PER_PAGE) {
                    ++page;
                    pos = 0;
                }

                app.setKidId(mData.getKidId());
                app.setPageNo(page);
                app.setPosition(pos);
                app.setCell(1);
                result.add(app);
                ++pos;
            }
            // The renumbered list is passed to RearrangeAppList, and its result is returned.
            return new RearrangeAppList(result).invoke();
        }
    }
}
