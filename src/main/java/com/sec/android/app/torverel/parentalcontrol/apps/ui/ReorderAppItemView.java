/*
 * A single app cell in the reorder grid. It inflates a title-beside-icon layout in phone landscape
 * and a title-below layout otherwise, sizes the icon and title margin from screen-size fractions,
 * loads the icon and title, and stores the AppModel as its own tag. For TalkBack it replaces the
 * click action with a long-click action labelled "touch and hold".
 */
package com.sec.android.app.torverel.parentalcontrol.apps.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.applistutils.AppImageLoader;
import com.sec.android.app.torverel.common.applistutils.AppTitleLoader;
import com.sec.android.app.torverel.common.custom.CustomResourceManager;
import com.sec.android.app.torverel.common.utils.DisplayUtils;
import com.sec.garririo.domain.dto.apps.AppModel;

import java.io.Serializable;

@SuppressLint("ViewConstructor")
public class ReorderAppItemView extends RelativeLayout implements Serializable {
    private String mTitle;

    public ReorderAppItemView(Context context, AppModel appModel) {
        super(context);
        initView(context, appModel);
        // The model is kept as the view's tag, so code that only holds the view can reach its
        // AppModel.
        setTag(appModel);
        // Add talkback focusable trait that represents "Touch and hold" action
        setAccessibilityDelegate(new AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                // The click action is removed because these cells react to a long press, not a
                // tap.
                info.removeAction(AccessibilityNodeInfo.AccessibilityAction.ACTION_CLICK);
                info.addAction(new AccessibilityNodeInfo.AccessibilityAction(
                        AccessibilityNodeInfo.ACTION_LONG_CLICK,
                        getResources().getString(R.string.talkback_touch_and_hold)));
            }
        });
    }

    private void initLayout(ImageView imageView, TextView textView) {
        // Icon width & height
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // The icon is square: the same computed size is used for width and height.
        int iconSize = DisplayUtils.getCalculatedPixelByScreenSize(R.fraction.apps_item_icon_size, 1);
        params.width = iconSize;
        params.height = iconSize;
        imageView.setLayoutParams(params);

        // Title top margin
        LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) textView.getLayoutParams();
        // When the title sits beside the icon, the title-margin value becomes a start margin
        // instead of a top margin.
        if (DisplayUtils.needToDisplayPhoneLandscape(getContext())) {
            textViewParams.setMarginStart(DisplayUtils.getCalculatedPixelByScreenSize(
                    R.fraction.apps_item_title_top_margin, 1));
        } else {
            textViewParams.topMargin = DisplayUtils.getCalculatedPixelByScreenSize(
                    R.fraction.apps_item_title_top_margin, 2);
        }
        textView.setLayoutParams(textViewParams);
    }

    private void initView(Context context, AppModel appModel) {
        // Inflation must come before findViewById and initLayout, since both need the inflated
        // children.
        View.inflate(context, DisplayUtils.needToDisplayPhoneLandscape(context) ?
                R.layout.reorder_apps_item_title_beside : R.layout.reorder_apps_item_title_belowed, this);

        ImageView imageView = findViewById(R.id.app_icon);
        TextView textView = findViewById(R.id.app_title);

        initLayout(imageView, textView);

        AppImageLoader.getInstance().load(appModel.getPackageName(), imageView);

        CustomResourceManager resourceManager = CustomResourceManager.getInstance();
        mTitle = AppTitleLoader.getInstance().getTitle(
                appModel.getPackageName(), !TextUtils.isEmpty(appModel.getComponentName()));
        textView.setText(mTitle);
        textView.setTextColor(resourceManager.getColor(context, R.color.apps_title_color));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.getTextPixelSize(context, R.integer.app_title));
        // The text shadow is cleared unless the resource flag enables it.
        if (!resourceManager.getBoolean(context, R.bool.apps_title_shadow_used_bool)) {
            resourceManager.clearTextShadow(textView);
        }
    }

    public String getAppTitle() {
        // Line breaks become spaces for single-line use: "Kids\r\nCamera" becomes "Kids Camera",
        // because "\r\n" is matched first and replaced once.
        return mTitle.replaceAll("(\r\n|\r|\n|\n\r)", " ");
    }


    /**
     * Hides only the icon and title, so the cell keeps its size and leaves a blank slot where an
     * item was dragged.
     */
    public void setChildVisibility(int visibility) {
        // Invisible all child views instead item view itself to show blank spaces on dragged empty space
        findViewById(R.id.app_icon).setVisibility(visibility);
        findViewById(R.id.app_title).setVisibility(visibility);
    }
}
