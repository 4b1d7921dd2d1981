package com.sec.android.app.torverel.apps.adapters.page;

import android.view.LayoutInflater;
import android.view.View;

import com.samsung.android.utils.Should;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.PageLayout;
import com.sec.android.app.torverel.apps.model.db.KidsApp;

import java.util.List;

public class AppsTabPageBuilder {

    /**
     * Build an apps page block with the grid of apps
     *
     * @param apps list of apps to show
     * @param inflater layout inflater to use for own layout inflating
     * @return element of the apps page tab
     */
    public static View buildPage(List<KidsApp> apps, LayoutInflater inflater
            , CellUnpackingAnimationController unpackingAnimationController
            , CellShineAnimationController shineAnimationController) {
        Should.beNotNull(unpackingAnimationController, String.format("%s instance isn't allowed to be null be null",
                CellUnpackingAnimationController.class.getSimpleName()));
        Should.beNotNull(shineAnimationController, String.format("%s instance isn't allowed to be null be null",
                CellShineAnimationController.class.getSimpleName()));
        // With a null parent, the layout_* attributes on the root of apps_page_grid are not
        // applied until the view is added to a container.
        View view = inflater.inflate(R.layout.apps_page_grid, null);
        // Assumes R.id.page in apps_page_grid is a PageLayout; any other type throws
        // ClassCastException here.
        PageLayout pageLayout = (PageLayout) view.findViewById(R.id.page);
        pageLayout.setApps(apps, unpackingAnimationController, shineAnimationController);
        return view;
    }
}
