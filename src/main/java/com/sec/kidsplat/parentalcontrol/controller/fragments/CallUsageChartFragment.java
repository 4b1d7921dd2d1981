/*
 * Draws a four-bar chart of the most-used contacts read from the dashboard database, with a name
 * and profile image under each bar and five axis labels. onCreateView binds the fixed four-slot
 * views and, when its host is a ChartActivity, passes the database rows to setContactList.
 * setContactList stores the rows, computes the rounded axis maximum, and waits until graphBars has
 * been laid out before calling DrawGraph. DrawGraph either clears the bars and shows the empty
 * message, or matches the rows to whitelisted kid contacts, packs their names and counts, loads
 * their images and scales each bar against the maximum.
 */
package com.sec.kidsplat.parentalcontrol.controller.fragments;

import android.content.Context;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.ChartActivity;
import com.sec.kidsplat.parentalcontrol.controller.manager.ContactsManager;
import com.sec.kidsplat.parentalcontrol.model.ContactKid;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.kidsplat.parentalcontrol.util.DashboardDatabaseControl;
import com.sec.kidsplat.parentalcontrol.util.ImageLoader;
import com.sec.kidsplat.parentalcontrol.util.PhotoUtils;
import com.sec.kidsplat.parentalcontrol.view.AppPlaytimeGraph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class CallUsageChartFragment extends Fragment {

    private AppPlaytimeGraph mGraph;
    private static final int MAX_TOP_COUNT = 4;
    /**
     * Each row holds a native contact id in column 0 and a count string in column 1. getMaxMinute
     * and updateFavoriteContactsLayout each read rows 0 to 3, so any list passed in needs at least
     * four rows.
     */
    private String[][] mMostUsedContactList = new String[MAX_TOP_COUNT][2];
    private ContactImageLoader mImageLoader = null;
    private Context mContext;
    String[] app_name = new String[MAX_TOP_COUNT];
    /**
     * Count strings stored in the same packed order as app_name, so slot k holds the count of the
     * k-th contact that was found, not of row k.
     */
    private String[] mPackedCounts = new String[MAX_TOP_COUNT];
    private ImageView[] mProfileImg = null;
    LinearLayout graphBars;
    ImageView[] timeBars;
    TextView[] contact_names;
    TextView[] y_value;
    private TextView noContacts;
    private static final float CACHE_SIZE_PERCENTAGE = 0.1f;
    /**
     * Top of the y axis, rounded up to a multiple of 40. A value of 0 means there is nothing to
     * draw.
     */
    private int mMaxMinute;
    int[] profile_img_id = {
        R.id.profile_image_1,
        R.id.profile_image_2,
        R.id.profile_image_3,
        R.id.profile_image_4,
    };

    int[] contact_name_id = {
        R.id.contact_name_1,
        R.id.contact_name_2,
        R.id.contact_name_3,
        R.id.contact_name_4,
    };

    int[] timeBar_id = {
        R.id.barcount_1,
        R.id.barcount_2,
        R.id.barcount_3,
        R.id.barcount_4,
    };

    /**
     * Holds five label ids for the four equal steps of the axis, from 0 up to the maximum.
     */
    int[] y_value_id = {
        R.id.y_value_1,
        R.id.y_value_2,
        R.id.y_value_3,
        R.id.y_value_4,
        R.id.y_value_5,

    };

    public CallUsageChartFragment() {

    }
    /**
     * Collapses all four bars to zero height, shows the no-contacts text and switches the graph to
     * its no-app background.
     */
    private void DrawNoContact() {
        for (int i = 0; i < 4; i++) {
            timeBars[i].getLayoutParams().height = 0;
            timeBars[i].requestLayout();
        }
        noContacts.setText(getResources().getString(R.string.str_no_contacts));
        noContacts.setVisibility(View.VISIBLE);
        mGraph.setBackgroundColorNoApp();

    }

    public void DrawGraph() {
        // Taking this branch at 0 also keeps the division by mMaxMinute in the bar-height step
        // from ever running with a zero divisor.
        if (mMaxMinute == 0) {
            DrawNoContact();
        } else {

            updateFavoriteContactsLayout();

            // This height is only valid after layout, which is why setContactList defers this
            // method to a global-layout callback.
            int drawBarHeight = graphBars.getHeight();
            for (int i = 0; i < 4; i++) {
                contact_names[i].setText(app_name[i]);
                // Bars scale linearly, so a count of 60 on a 300 px area with a maximum of 120
                // gives 60*300/120 = 150 px. A count string that is not numeric makes
                // Integer.valueOf throw.
                timeBars[i].getLayoutParams().height = (Integer.valueOf(mPackedCounts[i]) * drawBarHeight)
                        / mMaxMinute;
                timeBars[i].requestLayout();
            }
            for (int i = 0; i < 5; i++) {
                // With a maximum of 120 the step is 30, giving labels 0, 30, 60, 90 and 120.
                // Integer division drops any remainder from maximum/4.
                y_value[i].setText(String.format(Locale.getDefault(), "%d", (mMaxMinute / 4) * i));
            }
        }
    }

    /*
     * get the max value of list, rounded up to a multiple of 40
     */
    public void getMaxMinute() {

        // Null counts are replaced with "0" in place, so later Integer.valueOf calls on those rows
        // get a number. Negative counts never raise the maximum above its starting value of 0.
        int tmpTime = 0;
        for (int i = 0; i < 4; i++) {
            if (mMostUsedContactList[i][1] == null) {
                mMostUsedContactList[i][1] = "0";
            } else if (Integer.valueOf(mMostUsedContactList[i][1]) > tmpTime) {
                tmpTime = Integer.valueOf(mMostUsedContactList[i][1]);
            }
        }

        // Rounds up to the next multiple of 40, so a maximum of 95 gets 25 added to become 120,
        // while 80 stays 80 and 0 stays 0.
        if (tmpTime % 40 != 0) {
            tmpTime += 40 - (tmpTime % 40);
        }
        mMaxMinute = tmpTime;

    }

    public String getPackageName(String name) {
        // The first pass already cuts at the first '/', so "a/b/c" becomes "a" and "/x" becomes
        // the empty string. A name with no '/' comes back unchanged.
        while (name.indexOf('/') != -1) {
            name = name.substring(0, name.indexOf('/'));
        }
        return name;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        View view = inflater.inflate(R.layout.ma_chart_mpd_maximumpartnerdetails_frame, container, false);
        mGraph = (AppPlaytimeGraph)view.findViewById(R.id.ma_app_playtime_graph);

        graphBars = (LinearLayout) view.findViewById(R.id.ma_detailscont_graphbars);

        TextView chartDetailTitle;
        chartDetailTitle = (TextView) view.findViewById(R.id.ma_txt_details_title);
        chartDetailTitle.setText(mContext.getResources().getString(
                R.string.ma_maximum_partner_details));
        // The four slots here match the four-entry id arrays. All of these must be filled before
        // setContactList runs, because it may call DrawNoContact.
        mProfileImg = new ImageView[4];
        contact_names = new TextView[4];
        timeBars = new ImageView[4];
        y_value = new TextView[5];
        for (int i = 0; i < 4; i++) {
            contact_names[i] = (TextView) view.findViewById(contact_name_id[i]);
            mProfileImg[i] = (ImageView) view.findViewById(profile_img_id[i]);
            timeBars[i] = (ImageView) view.findViewById(timeBar_id[i]);
        }
        for (int i = 0; i < 5; i++) {
            y_value[i] = (TextView) view.findViewById(y_value_id[i]);
        }
        noContacts = (TextView) view.findViewById(R.id.no_contacts);

        FragmentActivity activity = getActivity();
        // When the host is not a ChartActivity, or it has no database controller, nothing is drawn
        // and the views keep their layout defaults.
        if (activity != null && activity instanceof ChartActivity) {
            DashboardDatabaseControl dbControl = ((ChartActivity) activity).getDataBaseController();
            if (dbControl != null) {
                String[][] callLogsData = dbControl.getMostUsedContact();
                setContactList(callLogsData);
            }
        }

        return view;

    }

    public void setContactList(String[][] contactList) {

        if (contactList == null) {
            DrawNoContact();
        } else {
            mMostUsedContactList = contactList;
            getMaxMinute();
            // Drawing is put off until the next layout pass, so that graphBars.getHeight() returns
            // a real size instead of 0.
            graphBars.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                @Override
                public void onGlobalLayout() {
                    // Removing the listener first makes the graph draw once per setContactList
                    // call, not on every later layout pass.
                    graphBars.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    DrawGraph();

                }
            });
        }

    }

    public int setImage(List profileImages, List contactProperties) {
        int contactCount = 0;
        if (profileImages != null) {
            // Images are only loaded when profileImages is non-null, but the loop runs over
            // contactProperties. Slot i gets the i-th found contact, which lines up with the
            // packed names.
            for (int i = 0; i < contactProperties.size(); i++) {
                ContactKid contactKid = (ContactKid)contactProperties.get(i);

                // The loader is fetched again on each pass, with a cache size of 10% from
                // calculateCacheSize and mask type 5.
                mImageLoader = ContactImageLoader.getInstance(ImageLoader.calculateCacheSize(CACHE_SIZE_PERCENTAGE));
                mImageLoader.setContactMaskType(5);

                mImageLoader.load(contactKid, mProfileImg[i]);
            }
            contactCount = contactProperties.size();
        }
        return contactCount;

    }

    public void updateFavoriteContactsLayout() {

        List profileImagesList = new ArrayList();
        List contactProperties = new ArrayList();
        int profileContactCount = 0;

        // Names and counts are packed by found-contact order, not by row. Rows without a
        // whitelisted kid contact are skipped, and their name slots keep earlier text.
        Arrays.fill(mPackedCounts, "0");
        // The scan stops after four rows or four matched contacts, whichever comes first, so no
        // more than four slots are ever written.
        for (int i = 0; i < MAX_TOP_COUNT && profileContactCount < MAX_TOP_COUNT; i++) {
            if (mMostUsedContactList[i][0] != null) {
                // A native contact id is turned into a kid-contact id and then looked up in the
                // whitelist cache. A null result means the row is not shown.
                long contactId = ContactsManager.getInstance().getKidsContactIdFromNativeContactId(
                        mMostUsedContactList[i][0]);
                ContactKid kidContact = ContactsManager.getInstance().getWhiteListContactKidCache(contactId);
                if (kidContact != null) {
                    byte[] image = PhotoUtils.getInstance().loadKidImage(kidContact.getId(), mContext);
                    // Rows with no stored photo still count as contacts. Only the image list,
                    // which setImage checks just for null, is left shorter.
                    if (image != null) {
                        profileImagesList.add(image);
                    }
                    contactProperties.add(kidContact);
                    app_name[profileContactCount] = kidContact.getName();
                    mPackedCounts[profileContactCount] = mMostUsedContactList[i][1];
                    profileContactCount++;
                }
            }
        }
        setImage(profileImagesList, contactProperties);
    }

}
