/*
 * Shows an audio import list and returns the selection when the user presses back. onCreate seeds
 * a map from the ids the caller passed in, keyed by the current child. It then adds the import
 * fragment, built from the list type and search filter extras; the fragment can reach the map
 * through getSelectedItemHashmap. A back key release returns the map's values under the same extra
 * name with RESULT_CANCELED.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.fragments.ImportAudioFragment;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.LinkedHashMap;

public class InDepthAudioActivity extends ActivityForKids {
    /**
     * Insertion-ordered, so the returned array keeps the order in which ids were added.
     */
    private LinkedHashMap mSelectedTracksHashMap = null;

    public LinkedHashMap getSelectedItemHashmap() {
        return mSelectedTracksHashMap;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import);

        mSelectedTracksHashMap = new LinkedHashMap();
        Bundle args = getIntent().getExtras();

        // Callers must supply the extras and this array, because both are used without a null
        // check.
        String[] arrUnsynAudioId = args.getStringArray("item_selected");

        // Keys are "<childId>;<itemId>"
        long childId = CurrentUser.getInstance().getCurrentUser().getId();
        for (String strId : arrUnsynAudioId) {
            // For child 7 and id "42" the entry is "7;42" -> "42", so an id passed twice keeps a
            // single entry.
            String strKey = childId + ";" + strId;
            mSelectedTracksHashMap.put(strKey, strId);
        }

        int mode = args.getInt("list_type", 0);

        String filter = args.getString("search_filter_value");

        Fragment fragment = ImportAudioFragment.newInstance(mode, filter);

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(2131755057, fragment);
        fragmentTransaction.commit();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:

                Intent returnIntent = new Intent();

                String[] arrItems = new String[mSelectedTracksHashMap.size()];

                getSelectedItemHashmap().values().toArray(arrItems);

                returnIntent.putExtra("item_selected", arrItems);
                setResult(RESULT_CANCELED, returnIntent);

                finish();
                break;
            default:
        }
        // Returns true for every key, so no key-up reaches the default handling.
        return true;
    }
}
