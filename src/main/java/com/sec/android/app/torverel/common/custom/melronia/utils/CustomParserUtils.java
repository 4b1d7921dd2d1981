/*
 * Turns parsed custom home-app entries into AppModel placements and merges them into an existing
 * app list. parseCustomHomeAppDatas appends one model per add entry to a caller's list and records
 * delete entries as package names. getRearrangedAppList takes a base list, those custom models and
 * the deleted names. It drops base apps that are deleted or replaced, slots the custom apps in at
 * their requested index and renumbers page and position on every model in place.
 */
package com.sec.android.app.torverel.common.custom.melronia.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sec.android.app.torverel.common.custom.melronia.data.CustomHomeAppList.ACTION;
import com.sec.android.app.torverel.common.custom.melronia.data.CustomHomeAppList.DEST;
import com.sec.android.app.torverel.common.utils.AppConstant;
import com.sec.garririo.domain.dto.BaseModel;
import com.sec.garririo.domain.dto.apps.AppModel;
import com.sec.garririo.domain.dto.apps.CustomAppModel;
import com.sec.garririo.domain.dto.custom.CustomHomeAppModel;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class CustomParserUtils {

    private CustomParserUtils() {
    }

    /**
     * Hotseat entries get page -99 and keep their order as the position; other orders are split
     * into page and slot, e.g. with 20 per page order 45 becomes page 2, position 5. Packages not
     * installed become a CustomAppModel that also carries title, icon and removable flag.
     */
    public static AppModel createAppModel(CustomHomeAppModel customHomeAppModel, boolean isInstalled) {
        boolean isHotseat = DEST.DEST_HOTSEAT.equals(customHomeAppModel.getDest());
        AppModel appModel;

        if (isInstalled) {
            appModel = new AppModel(0,
                    customHomeAppModel.getPkgName(),
                    "",
                    isHotseat ? -99 : getPageNo(customHomeAppModel.getOrder()),
                    isHotseat ? customHomeAppModel.getOrder() : getPositionNo(customHomeAppModel.getOrder()),
                    -1);
        } else {
            appModel = new CustomAppModel(0,
                    customHomeAppModel.getPkgName(),
                    "",
                    isHotseat ? -99 : getPageNo(customHomeAppModel.getOrder()),
                    isHotseat ? customHomeAppModel.getOrder() : getPositionNo(customHomeAppModel.getOrder()),
                    1,
                    customHomeAppModel.getTitle(),
                    customHomeAppModel.getIcon(),
                    customHomeAppModel.getRemovable());
        }

        return appModel;
    }

    public static int getPageNo(int order) {
        return order / AppConstant.APPS_COUNT_PER_PAGE;
    }

    private static int getPositionNo(int order) {
        return order % AppConstant.APPS_COUNT_PER_PAGE;
    }

    /**
     * Mutates and returns the same child and wraps at most one page: a position at or past the
     * page size moves to slot 0 of the next page, which suffices because callers advance the
     * position by one each time.
     */
    private static AppModel getPositionedApp(AppModel child, int kidId, int pageNo, int position) {
        int nextPosition;
        int nextPageNo;

        if (position >= AppConstant.APPS_COUNT_PER_PAGE) {
            nextPageNo = pageNo + 1;
            nextPosition = 0;
        } else {
            nextPageNo = pageNo;
            nextPosition = position;
        }

        child.setKidId(kidId);
        child.setPageNo(nextPageNo);
        child.setPosition(nextPosition);

        return child;
    }

    /**
     * Every base element must be an AppModel or the cast throws, and deletedPackages must be
     * non-null; models from both lists are changed in place and reused in the result, grid apps
     * first.
     */
    public static List<AppModel> getRearrangedAppList(int kidId, List<BaseModel> baseAppList, List<AppModel> appList, List<String> deletedPackages) {
        // 1. custom properties 정렬
        // 1) pageNo != -99 인 app은 (pageNo * APPS_COUNT_PER_PAGE + position)을, pageNo == -99 인 app은 position을 키 값으로 하는 linked hash map을 생성.
        Map<Integer, AppModel> appMap = new LinkedHashMap<>();
        Map<Integer, AppModel> appMapPosition = new LinkedHashMap<>();
        appList.forEach((e) -> {
            int pageNo = e.getPageNo();

            if (pageNo != -99) {
                // Two custom apps with the same linear index collide, and the later one replaces
                // the earlier.
                appMap.put(pageNo * AppConstant.APPS_COUNT_PER_PAGE + e.getPosition(), e);
            } else {
                appMapPosition.put(e.getPosition(), e);
            }
        });

        // 2. base app list에는 있고 custom app list에는 없는, delete 되지 않은 App들을 pageNo에 따라 나누어 수집
        List<AppModel> filteredHomeAppList = new ArrayList<>();
        List<AppModel> filteredHomeAppListByPosition = new ArrayList<>();
        baseAppList.forEach((e) -> {
            AppModel appModel = (AppModel) e;
            String packageName = appModel.getPackageName();
            int pageNo = appModel.getPageNo();
            // Only base apps are checked against deletedPackages; custom apps in appList are kept.
            boolean isDeleteApp = deletedPackages.contains(packageName);
            // A base app whose package also appears among the custom apps is dropped, so the
            // custom placement is the one kept.
            boolean isContainsCustomApp = appList.stream().anyMatch((e1) -> e1.getPackageName().equals(packageName));

            if (!isDeleteApp && !isContainsCustomApp) {
                if (pageNo != -99) {
                    filteredHomeAppList.add(appModel);
                } else {
                    filteredHomeAppListByPosition.add(appModel);
                }
            }
        });

        // 3-1. 키 순서로 정렬된 appMap(appMapPosition)을 filteredHomeAppList(filteredHomeAppListByPosition)에 병합하여, app index를 최대한 기존위치에 가깝게 유지시켜준다.
        appMap.keySet().stream().sorted().forEach((pageIndex) -> {
            if (filteredHomeAppList.size() > pageIndex) {
                filteredHomeAppList.add(pageIndex, appMap.get(pageIndex));
            } else {
                filteredHomeAppList.add(appMap.get(pageIndex));
            }
        });

        appMapPosition.keySet().stream().sorted().forEach((position) -> {
            if (filteredHomeAppListByPosition.size() > position) {
                filteredHomeAppListByPosition.add(position, appMapPosition.get(position));
            } else {
                filteredHomeAppListByPosition.add(appMapPosition.get(position));
            }
        });

        // 3-2. -99(position)으로 넣기 위해 별도의 index를 생성
        int positionIndex = 0;
        // 3-3. pageNo 재할당
        int pageNo = 0; // 새로운 pageIndex를 넣을 index이다.
        int position = 0; // 새로운 pageIndex안에서의 position을 가리키는 index이다.
        List<AppModel> result = new ArrayList<>();

        // Old positions are ignored and slots reassigned in sequence: with 4 per page, six grid
        // apps end up at page 0 slots 0 to 3, then page 1 slots 0 and 1.
        for (AppModel model : filteredHomeAppList) {
            AppModel positionedApp = getPositionedApp(model, kidId, pageNo, position);
            pageNo = positionedApp.getPageNo();
            position = positionedApp.getPosition() + 1;
            result.add(positionedApp);
        }

        for (AppModel model: filteredHomeAppListByPosition) {
            // Only the first GRID_COLUMNS_NUM hotseat apps stay at page -99; the rest continue on
            // the grid after the last grid app, from the pageNo and position the loop above left.
            if (positionIndex >= AppConstant.GRID_COLUMNS_NUM) {
                AppModel positionedApp = getPositionedApp(model, kidId, pageNo, position);
                pageNo = positionedApp.getPageNo();
                position = positionedApp.getPosition() + 1;
                result.add(positionedApp);
            } else {
                model.setKidId(kidId);
                model.setPageNo(-99);
                model.setPosition(positionIndex);
                result.add(model);
                positionIndex++;
            }
        }

        return result;
    }

    /**
     * Adds are kept only for applist or hotseat destinations, so contentpage adds are skipped; a
     * null action or dest never matches. Each kept add checks installedPackages.
     */
    public static void parseCustomHomeAppDatas(@NonNull List<AppModel> list,
                                               @Nullable List<String> deletedPackages,
                                               @NonNull List<CustomHomeAppModel> homeAppDatas,
                                               List<String> installedPackages) {
        // Custom Home App Add process
        homeAppDatas.stream()
                .filter(customHomeAppModel -> ACTION.ACTION_ADD.equals(customHomeAppModel.getAction())
                        && (DEST.DEST_APPLIST.equals(customHomeAppModel.getDest())
                        || DEST.DEST_HOTSEAT.equals(customHomeAppModel.getDest())))
                .forEach(customHomeAppModel -> {
                    list.add(createAppModel(customHomeAppModel, installedPackages.contains(customHomeAppModel.getPkgName())));
                });

        // A null list skips deletes entirely; otherwise each delete whose dest is anything but
        // contentpage, null included, appends its package name, duplicates too. Nothing is removed
        // from list here.
        if (deletedPackages != null) {
            // Custom Home App Delete process
            homeAppDatas.stream()
                    .filter(customHomeAppModel -> ACTION.ACTION_DELETE.equals(customHomeAppModel.getAction())
                            && !DEST.DEST_CONTENTPAGE.equals(customHomeAppModel.getDest()))
                    .forEach(customHomeAppModel -> {
                        deletedPackages.add(customHomeAppModel.getPkgName());
                    });
        }
    }
}
