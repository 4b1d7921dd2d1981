/*
 * Draws one app cell: a square icon sized from the device width, a title, an optional badge and,
 * for packed apps, a gift image over which a shine animation is drawn. Stub apps also show either
 * a stub icon or download progress. init must run once before setApp, because it inflates the
 * layout, finds the views, stores the unpacking controller and attaches an AppCellListener that
 * reads these fields. setApp can be called again to redraw the cell, as the listener does after
 * unpacking. The shine controller reaches the cell through prepareForAnimation and
 * notifyGiftAnimation.
 */
package com.sec.android.app.torverel.apps.adapters.page;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.samsung.animationengine.core.SoundPlayer;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.model.db.KidsApp;
import com.sec.android.app.torverel.apps.model.db.KidsProvider;
import com.sec.android.app.torverel.apps.model.db.MostUsedDAO;
import com.sec.android.app.torverel.sound.SoundPlayerProxy;
import com.sec.android.app.torverel.util.SystemUtil;
import com.sec.kidsplat.installer.StubDownloadManager;

import java.util.Locale;

/**
 * Custom view for app in PageLayout class.
 * It shows the thumbnail of app icon.
 * Receive touch event and prepare and play animation of app cell view
 * Insert analytics log of app
 */

public class AppCellView extends RelativeLayout {
    static final String TAG = AppCellView.class.getSimpleName();
    private static final String SAMSUNGKIDSAPPS_MAIN_PAGE = "samsungkidsapps://MainPage/";
    private static final String RUNNING_MODE = "runningMode";
    private static final String KIDS = "kids";
    private static final String DEEP_LINK_APP_NAME = "deepLinkAppName";
    private static final String MULTI_KIDS_ID = "multi_kids_id";
    private static final String MULTI_KIDS_NAME = "multi_kids_name";
    private static final String MULTI_KIDS_ID_LIST = "multi_kids_id_list";
    /**
     * Digit tables indexed by numeric value 0 to 9, used by toArabicDigits.
     */
    private static final char[] arabicNumberArray = {'\u0660', '\u0661', '\u0662', '\u0663', '\u0664', '\u0665', '\u0666',
            '\u0667', '\u0668', '\u0669'};
    private static final char[] farsiNumberArray = {'\u06f0', '\u0661', '\u0662', '\u0663', '\u06f4', '\u06f5', '\u06f6',
            '\u0667', '\u0668', '\u0669'};

    SoundPlayer mSoundPlayer;

    /**
     * The app currently shown; it is null until setApp runs, and onTouch and the animation methods
     * check for that before use.
     */
    KidsApp mApp;
    ImageView mAnimationView; //Animation View
    ImageView mAppImageView; //App icon View
    /**
     * This field and the progress bar below are set by setApp only for stub apps and are null
     * otherwise.
     */
    ImageView mAppStubIconView;
    ProgressBar mStubAppProgressBar;
    private TextView mAppBadgeView;
    TextView mAppNameView;
    LayoutInflater mInflater;
    MostUsedDAO mMostUsed;

    View mRoot;

    CellUnpackingAnimationController mAnimationController;

    Context mContext;

    /**
     * Each constructor sets up the same sound player, context and most-used DAO bound to the
     * current user id; the child views are created later by init.
     */
    public AppCellView(Context context) {
        super(context);
        mSoundPlayer = new SoundPlayerProxy();
        mContext = context;
        mMostUsed = new MostUsedDAO(mContext.getContentResolver(), KidsProvider.getCurrentUserId(context));
    }

    public AppCellView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSoundPlayer = new SoundPlayerProxy();
        mContext = context;
        mMostUsed = new MostUsedDAO(mContext.getContentResolver(), KidsProvider.getCurrentUserId(context));
    }

    public AppCellView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mSoundPlayer = new SoundPlayerProxy();
        mContext = context;
        mMostUsed = new MostUsedDAO(mContext.getContentResolver(), KidsProvider.getCurrentUserId(context));
    }

    public static Locale getLocale(Context context) {
        Locale locale;
        // From Android N the configuration holds a locale list whose first entry is the primary
        // locale; older versions expose a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = context.getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = context.getResources().getConfiguration().locale;
        }
        return locale;
    }

    final void insertSALog(String appname) {

        // Maps a fixed set of package names to analytics events; any other package logs nothing.
        if (appname.equals("com.sec.kidsplat.phone")) {
            SALogUtil.insertSALog("101", "1001");
        } else if (appname.equals("com.sec.kidsplat.camera")) {
            SALogUtil.insertSALog("101", "1002");
        } else if (appname.equals("com.sec.kidsplat.kidsgallery")) {
            SALogUtil.insertSALog("101", "1003");
        } else if (appname.equals("com.sec.android.app.kidsapps")) {
            SALogUtil.insertSALog("101", "1004");
        } else if (appname.equals("com.sec.kidsplat.media.kidsmusic")) {
            SALogUtil.insertSALog("101", "1005");
        } else if (appname.equals("com.sec.kidsplat.drawing")) {
            SALogUtil.insertSALog("101", "1006");
        } else if (appname.equals("com.sec.kidsplat.kidstalk")) {
            SALogUtil.insertSALog("101", "1007");
        } else if (appname.equals("com.sec.kidsplat.media.kidsmedia")) {
            SALogUtil.insertSALog("101", "1008");
        } else if (appname.equals("com.sec.android.app.kids3d")) {
            SALogUtil.insertSALog("101", "1009");
        }
    }

    //Change the digits of the input to Arabic or Farsi digits, padded with spaces
    public static String toArabicDigits(String input, String lang) {
        char digits[] = null;
        if ("ar".equals(lang)) {
            digits = arabicNumberArray;
        } else if ("fa".equals(lang)) {
            digits = farsiNumberArray;
        }
        StringBuilder builder = new StringBuilder();
        // An unsupported language leaves digits null and the method returns an empty string, so
        // callers must pass only ar or fa, as setApp does.
        if (digits != null) {
            final int max = input.length();
            builder.append(" ");
            for (int i = 0; i < max; i++) {
                // Non-digit characters are dropped: badge count 12 with ar gives a space, the
                // table entries for 1 and 2, then a space.
                if (Character.isDigit(input.charAt(i))) {
                    // Subtracting '0' turns an ASCII digit into its table index.
                    builder.append(digits[(input.charAt(i) - '0')]);
                }
            }
            builder.append(" ");
        }
        return builder.toString();
    }

    public void init(CellUnpackingAnimationController unpackAnimController) {

        mInflater = LayoutInflater.from(mContext);
        mRoot = mInflater.inflate(R.layout.cell_app, this, true);

        TypedValue outValue = new TypedValue();
        // The dimen holds a float coefficient rather than a size; for example, 0.2 on a device
        // 1080 px wide gives a 216 px square cell.
        getResources().getValue(R.dimen.apps_cell_coef_apps_pagelayout_view_width, outValue, true);
        int cell_size = (int) (outValue.getFloat() * SystemUtil.getDeviceWidth());
        RelativeLayout baseview = (RelativeLayout) findViewById(R.id.cell_thumbnail_base_view);
        RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams(cell_size, cell_size);
        // ~0 is -1, which equals RelativeLayout.TRUE, so the rule centers the base view
        // horizontally.
        rlp.addRule(RelativeLayout.CENTER_HORIZONTAL, ~0);
        baseview.setLayoutParams(rlp);

        mAnimationController = unpackAnimController;

        mAnimationView = (ImageView) mRoot.findViewById(R.id.cell_app_thumbnail_animation);
        mAppImageView = (ImageView) mRoot.findViewById(R.id.cell_app_thumbnail_img);
        mAppBadgeView = (TextView) mRoot.findViewById(R.id.cell_app_count_tv);
        mAppNameView = (TextView) mRoot.findViewById(R.id.cell_app_name_tv);

        // One listener handles both touch and click because the click path reads the release
        // position recorded by the touch path.
        AppCellListener appsCellListener = new AppCellListener(this);
        mAppImageView.setOnTouchListener(appsCellListener);
        mAppImageView.setOnClickListener(appsCellListener);
    }

    public void notifyGiftAnimation() {
        // Only packed cells show the shine, so unpacked cells skip the redraw.
        if (mApp != null && !mApp.isUnpacked()) {
            mAnimationView.invalidate();
        }
    }

    void prepareForAnimation(Drawable drawable) {
        if (mApp != null && !mApp.isUnpacked()) {
            // The identity check makes repeated calls cheap: visibility, drawable and margins are
            // set only on the first call or when a different drawable arrives.
            if (mAnimationView.getDrawable() != drawable) {
                mAnimationView.setVisibility(View.VISIBLE);
                mAnimationView.setImageDrawable(drawable);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mAnimationView
                        .getLayoutParams();
                layoutParams.leftMargin = (int) getResources().getDimension(R.dimen.cell_thumnail_animation_margin_left);
                layoutParams.topMargin = (int) getResources().getDimension(R.dimen.cell_thumnail_animation_margin_top);
                mAnimationView.setLayoutParams(layoutParams);
            }
        }
    }

    public void setApp(KidsApp app) {
        mApp = app;
        int badge_count = app.getBadgeCount(); //Get badge count of specific app

        if (app.isUnpacked()) { //Show the app itself
            mAppImageView.setImageDrawable(app.getIconDrawable()); //Get Icon of app
            mAppImageView.setContentDescription(app.getTitle());
            mAppNameView.setText(app.getTitle());
            // A positive count shows the badge padded with spaces, so 3 becomes " 3 ", and for ar
            // or fa the digits are replaced from the tables.
            if (badge_count > 0) {
                String language = getLocale(getContext()).getLanguage();
                mAppBadgeView.setVisibility(View.VISIBLE);

                if ("ar".equals(language) || "fa".equals(language)) {
                    mAppBadgeView.setText(toArabicDigits(String.valueOf(badge_count), language));
                } else {
                    mAppBadgeView.setText(" " + badge_count + " ");
                }
                // Counts above 1 use the plural description formatted with the count; exactly 1
                // uses the singular text.
                if (badge_count > 1) {
                    String badge_content_description = mContext.getResources().getString(R.string.common_text_new_contentdescription);
                    mAppBadgeView.setContentDescription(String.format(badge_content_description, badge_count));
                } else {
                    String badge_content_description = mContext.getResources().getString(R.string.common_text_one_new_contentdescription);
                    mAppBadgeView.setContentDescription(badge_content_description);
                }
            } else {
                mAppBadgeView.setVisibility(View.INVISIBLE);
            }
        } else { //Still packed: show the gift
            // A packed app shows the gift drawable instead of its icon and hides the title.
            mAppNameView.setVisibility(View.INVISIBLE);
            mAppImageView.setImageDrawable(mAnimationController.getGiftDrawable());
            mAppImageView.setContentDescription(getResources().getText(R.string.intro_page_icon_description) + " " + getResources().getText(R.string.transform_app));
        }

        // if stub icon then we are showing the stub icon
        if (mApp.isStub()) {
            mStubAppProgressBar = (ProgressBar) findViewById(R.id.cell_app_progress_bar);
            mStubAppProgressBar.setVisibility(View.GONE);
            mAppStubIconView = (ImageView) findViewById(R.id.cell_stub_app_icon);
            mAppStubIconView.setVisibility(View.VISIBLE);
            // A cell redrawn while its package is downloading shows the progress bar; otherwise it
            // shows the stub icon.
            if (StubDownloadManager.isDownloading((mApp.getComponent().getPackageName()))) {
                mStubAppProgressBar.setVisibility(View.VISIBLE);
                mAppStubIconView.setVisibility(View.GONE);
            } else {
                mStubAppProgressBar.setVisibility(View.GONE);
                mAppStubIconView.setVisibility(View.VISIBLE);
            }
            // Stub apps keep a tint at rest, the same tint the listener restores after each touch.
            mAppImageView.setColorFilter(getResources().getColor(R.color.apps_page_stub_color_filter));
        } else {
            // Cleared so that a cell reused for a non-stub app drops the stub views it held
            // before.
            mStubAppProgressBar = null;
            mAppStubIconView = null;
        }
    }
}
