/*
 * Shows a bar chart of the four most used apps, each with an icon, a label and a bar whose height
 * is proportional to its minutes. onCreateView binds the views and, when hosted by ChartActivity
 * with a database controller, passes that controller's list to setAppList. setAppList rounds the
 * largest value up to a chart maximum in getMaxMinute and loads masked icons and labels in
 * updateMostUsedApp. It then waits for the first layout pass to call DrawGraph, because bar
 * heights need the measured height of graphBars. A null list draws the empty state instead.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.ChartActivity;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;
import com.sec.kidsplat.parentalcontrol.util.DashboardDatabaseControl;
import com.sec.kidsplat.parentalcontrol.util.IconResizer;
import com.sec.kidsplat.parentalcontrol.view.AppPlaytimeGraph;

import java.util.Locale;

public class AppUsageChartFragment extends Fragment {

    private static final String TAG = AppUsageChartFragment.class.getSimpleName();
    private static final int MAX_TOP_COUNT = 4;

    private Context mContext;
    private PackageManager mPm;
    private IconResizer mIconResizer;
    private int mMaxMinute;
    /**
     * Each row holds a component string ("package/class") at [0] and minutes as a decimal string
     * at [1]; the loops here read exactly MAX_TOP_COUNT rows, so a shorter array passed to
     * setAppList throws.
     */
    private String[][] mMostUsedAppList = new String[MAX_TOP_COUNT ][2];
    private AppPlaytimeGraph mGraph;

    /**
     * Filled by updateMostUsedApp and read by DrawGraph; an entry stays null, or keeps an older
     * value, when its row is skipped or its icon or label can't be loaded.
     */
    Bitmap[] icon = new Bitmap[MAX_TOP_COUNT];
    String[] app_name = new String[MAX_TOP_COUNT];

    ImageView[] app_icons;
    TextView[] app_names;
    ImageView[] timeBars;
    TextView[] y_value;

    LinearLayout graphBars;

    int[] app_icon_id = {R.id.app_1_icon, R.id.app_2_icon, R.id.app_3_icon, R.id.app_4_icon};
    int[] app_name_id = {R.id.app_1_name, R.id.app_2_name, R.id.app_3_name, R.id.app_4_name};
    int[] timeBar_id = {R.id.app_1_time, R.id.app_2_time, R.id.app_3_time, R.id.app_4_time};
    /**
     * Five axis labels, one more than the bars, for the values 0 to mMaxMinute in quarter steps.
     */
    int[] y_value_id = {R.id.y_value_1, R.id.y_value_2, R.id.y_value_3, R.id.y_value_4, R.id.y_value_5};

    TextView noApps;

    /**
     * Empty state: bars collapse to zero height and the no-apps message is shown, while icons,
     * names and axis labels are left as they are.
     */
    private void DrawNoApps(){
        for (int i = 0; i < MAX_TOP_COUNT; i++) {
            timeBars[i].getLayoutParams().height = 0;
            timeBars[i].requestLayout();
        }
        noApps.setText(getResources().getString(R.string.no_recent_apps));
        noApps.setVisibility(View.VISIBLE);
        mGraph.setBackgroundColorNoApp();
    }

    public void DrawGraph() {
        int graphHeight = graphBars.getHeight();

        for (int i = 0; i < MAX_TOP_COUNT; i++) {
            app_icons[i].setImageBitmap(icon[i]);
            app_names[i].setText(app_name[i]);
            // Minutes are scaled by graph height over the rounded maximum, multiplying before
            // dividing, e.g. 57 minutes with a maximum of 80 on a 400 px graph gives 400 * 57 / 80
            // = 285 px; a zero maximum gives flat bars instead of a division by zero.
            timeBars[i].getLayoutParams().height = mMaxMinute == 0 ? 0 : graphHeight * Integer.valueOf(mMostUsedAppList[i][1]) / mMaxMinute;
            timeBars[i].requestLayout();
        }
        for (int i = 0; i < 5; i++) {
            // Labels are mMaxMinute / 4 times 0..4, e.g. 0, 20, 40, 60, 80 for a maximum of 80;
            // because getMaxMinute makes the maximum a multiple of 40, the division by 4 is exact.
            y_value[i].setText(String.format(Locale.getDefault(), "%d", mMaxMinute / (MAX_TOP_COUNT) * i));
        }
    }

    public Bitmap getMaskedImage(Drawable icon) {
        Bitmap bitmap = null;
        // A bitmap drawable's own bitmap is reused; any other drawable is drawn into a new ARGB
        // bitmap at its intrinsic size, which must be positive for createBitmap to succeed.
        if (icon instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) icon;
            bitmap = bmpDrawable.getBitmap();
        } else {
            Canvas canvas = new Canvas();
            bitmap = Bitmap.createBitmap(icon.getIntrinsicWidth(), icon.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
            icon.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            icon.draw(canvas);
        }

        // The mask is decoded on every call and scaled to the icon's size so the two line up pixel
        // for pixel.
        Bitmap mask = BitmapFactory.decodeResource(mContext.getResources(), 2130837675);
        Bitmap scaledMask = Bitmap.createScaledBitmap(mask, bitmap.getWidth(), bitmap.getHeight(), true);
        // createScaledBitmap hands back the source itself when the size already matches
        if (scaledMask != mask) {
            mask.recycle();
        }
        Bitmap result = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas mCanvas = new Canvas();
        mCanvas.setBitmap(result);
        Paint paint = new Paint();
        paint.setFilterBitmap(false);
        mCanvas.drawBitmap(bitmap, 0, 0, paint);
        // DST_IN keeps the icon's pixels only where the mask is opaque, scaling each by the mask's
        // alpha, so the icon takes the mask's shape.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        mCanvas.drawBitmap(scaledMask, 0, 0, paint);
        paint.setXfermode(null);
        return result;
    }

    /**
     * Besides computing the maximum, this replaces null minute entries with "0" so DrawGraph can
     * parse every row.
     */
    public void getMaxMinute() {
        int max = 0;
        for (int i = 0; i < MAX_TOP_COUNT; i++) {
            if (mMostUsedAppList[i][1] == null) {
                mMostUsedAppList[i][1] = "0";
            } else {
                if (Integer.valueOf(mMostUsedAppList[i][1]) > max)
                    max = Integer.valueOf(mMostUsedAppList[i][1]);
            }
        }
        // The maximum is rounded up to a multiple of 40, e.g. 57 becomes 57 + (40 - 17) = 80; zero
        // and exact multiples stay as they are.
        if (max % (MAX_TOP_COUNT * 10) != 0) {
            mMaxMinute = max + ((MAX_TOP_COUNT * 10) - max % (MAX_TOP_COUNT * 10));
        } else
            mMaxMinute = max;
    }

    public String getPackageName(String component) {
        String packageName = component;
        // Cuts at the first '/', so "com.a/com.a.Main" gives "com.a"; after one pass no '/' is
        // left, and a string without one is returned unchanged.
        while (packageName.indexOf('/') != -1) {
            packageName = packageName.substring(0, packageName.indexOf('/'));
        }
        return packageName;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.activity_chart, container, false);

        mGraph = (AppPlaytimeGraph) view.findViewById(R.id.graph);

        mPm = mContext.getPackageManager();
        mIconResizer = new IconResizer(mContext);

        app_icons = new ImageView[MAX_TOP_COUNT];
        app_names = new TextView[MAX_TOP_COUNT];
        timeBars = new ImageView[MAX_TOP_COUNT];
        y_value = new TextView[MAX_TOP_COUNT + 1];

        graphBars = (LinearLayout) view.findViewById(R.id.lnr1);

        for (int i = 0; i < MAX_TOP_COUNT; i++) {
            app_icons[i] = (ImageView) view.findViewById(app_icon_id[i]);
            app_names[i] = (TextView) view.findViewById(app_name_id[i]);
            timeBars[i] = (ImageView) view.findViewById(timeBar_id[i]);
        }
        for (int i = 0; i < MAX_TOP_COUNT + 1; i++) {
            y_value[i] = (TextView) view.findViewById(y_value_id[i]);
        }
        noApps = (TextView) view.findViewById(R.id.no_apps);

        // Data loads only when hosted by ChartActivity with a database controller; otherwise the
        // views stay as inflated until setAppList is called.
        Activity activity = getActivity();
        if (null != activity && activity instanceof ChartActivity) {
            DashboardDatabaseControl dbc = ((ChartActivity) activity).getDataBaseController();
            if (dbc != null) {
                setAppList(dbc.getMostUsedApp());
            }
        }
        return view;
    }

    public void setAppList(String[][] appList) {
        if (appList == null) {
            DrawNoApps();
            return;
        }
        mMostUsedAppList = appList;
        getMaxMinute();
        updateMostUsedApp();
        // Bar heights need the measured height of graphBars, so drawing waits for the next layout
        // pass; the listener removes itself first so later layouts don't redraw.
        graphBars.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                graphBars.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                DrawGraph();
            }
        });
    }

    public void updateMostUsedApp() {

        for (int i = 0; i < MAX_TOP_COUNT; i++) {
            if (mMostUsedAppList[i][0] == null || (getPackageName(mMostUsedAppList[i][0]) == null))
                continue;
            String packageName = getPackageName(mMostUsedAppList[i][0]);
            // The class part is the component string with "package/" removed, so
            // "com.a/com.a.Main" yields class "com.a.Main".
            ComponentName componentName = new ComponentName(packageName, mMostUsedAppList[i][0].replace(packageName + "/", ""));
            Drawable appIcon = BaseActivityUtils.loadAppIcon(componentName);
            if (appIcon != null) {
                Bitmap maskedIcon = getMaskedImage(appIcon);
                icon[i] = maskedIcon;
            }
            try {
                // GET_UNINSTALLED_PACKAGES lets the label resolve for packages that are
                // uninstalled but kept their data; for an unknown package the exception is printed
                // and the previous name stays.
                app_name[i] = (String) mPm.getApplicationLabel(mContext.getPackageManager()
                        .getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }
}
