package com.sec.android.app.torverel.apps.model.db;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.dataprovider.IKidsAppDao;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Supplies placeholder apps for the packages listed in resources that are not installed on the
 * device.
 */
public class StubAppsDao implements IKidsAppDao {
    private static String TAG = "TorveRel.StubAppsDao";

    //Lists containing the stub applications' package names and titles
    private List<String> mStubAppsPackageList =
            new ArrayList<>();

    private List<String> mStubAppsTitleList =
            new ArrayList<>();

    //to store all stub apps
    private List<KidsApp> mStubAppsList =
            new ArrayList<KidsApp>(mStubAppsPackageList.size());

    private List<String> mFoundAppsList = new ArrayList<String>();

    Context mContext;
    // Package manager to check whether a package is installed.
    private final PackageManager mPkgMgr;

    //placeholder for stubimages
    private int stubImages[] = {
            R.drawable.app_icon_music,
            R.drawable.app_icon_video,
            R.drawable.app_icon_draw,
            R.drawable.app_icon_play,
            R.drawable.app_icon_voice
    };

    public StubAppsDao(Context context, long userId) {
        Log.i(TAG, " inside StubAppsDao");
        mContext = context;
        mPkgMgr = context.getPackageManager();
        loadStubPackageNames(context);
    }

    @Override
    public List<KidsApp> getAvailableKidsApps(int curr_id) {
        Log.i(TAG, " inside StubAppsDao => getAvailableKidsApps()");
        // Each call rebuilds the result from scratch. Both lists gain entries together, so if the
        // stub list is empty the found list is too.
        if(mStubAppsList.size() > 0) {
            mStubAppsList.clear();
            mFoundAppsList.clear();
        }
        for(int index = 0; index < mStubAppsPackageList.size(); index++) {
            createStubApp(mContext, index);
        }
        // Returns the internal list itself, which the next call clears and refills; a caller
        // holding it sees those changes.
        return mStubAppsList.size() == 0 ? Collections.emptyList() : mStubAppsList;
    }

    @Override
    public void updateApps(int curr_id, KidsApp... apps) {
    }

    private void loadStubPackageNames(Context context) {
        /* load the stub apps from resources */
        Log.i(TAG, " loading stubPackagesList() ");
        // The three sources are parallel by index: title i and stubImages[i] belong to package i.
        // There can be no more packages than the 5 images.
        mStubAppsPackageList = Arrays.asList(context.getResources()
                        .getStringArray(R.array.kidsplatform_package_name_list_stub_apps)
        );
        mStubAppsTitleList = Arrays.asList(context.getResources()
                        .getStringArray(R.array.kidsplatform_package_name_list_stub_apps_title)
        );
    }

    private void createStubApp(Context context, int index) {
        boolean canBeAdded = false;
        Log.i(TAG, " PackageName: " + mStubAppsPackageList.get(index) + " checking if stub can be made");
        try {
            // A successful lookup means the package is installed and gets no stub; only
            // NameNotFoundException leads to creating one.
            mPkgMgr.getApplicationInfo(mStubAppsPackageList.get(index), 0 );
            Log.i(TAG, " PackageName: " + mStubAppsPackageList.get(index) + " already installed");
        }catch ( PackageManager.NameNotFoundException e ) {
            //stub can be made now.
            //start checking if it has previously been added
            if(mFoundAppsList.size() > 0) {
                //if it is not a new stub app.
                for(int i = 0; i < mFoundAppsList.size(); i++) {
                    //search for a match.
                    if(mStubAppsPackageList.get(index).equals(mFoundAppsList.get(i))) {
                        //stub app has already entered into the collection.
                        //we dont need furthur checks
                        canBeAdded = false;
                        break;
                    }
                    else {
                        //so far it isnt found in our mFoundAppsList
                        canBeAdded = true;
                        Log.i(TAG, "notAdded : " + canBeAdded);
                    }
                }
            }
            else {
                //signifies new stub app, add it into our collection.
                canBeAdded = true;
            }

            //create a stub app and add it to the stubappslist if it can be made.
            if(canBeAdded) {

                Log.i(TAG, " PackageName: " + mStubAppsPackageList.get(index) + " has not been added previously, so, stub can be made ");
                mFoundAppsList.add(mStubAppsPackageList.get(index));
                // The package name serves as both the package and the class of the component.
                KidsApp kidsApp = new KidsApp(new ComponentName(mStubAppsPackageList.get(index), mStubAppsPackageList.get(index)),
                        true,
                        context.getDrawable(stubImages[index]),
                        mStubAppsTitleList.get(index),
                        true);
                mStubAppsList.add(kidsApp);
            }
        }
    }
}
