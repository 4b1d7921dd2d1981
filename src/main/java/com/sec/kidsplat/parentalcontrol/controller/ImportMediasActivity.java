/*
 * Hosts the media import screen from its layout and hands the chosen paths back to the caller as
 * an activity result. The import fragment reports its selection through onImportMediaFinish, which
 * puts the paths and a media type of 1 in a RESULT_OK intent. A back key release while that
 * fragment's action mode is active closes the screen directly.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.R;
import com.sec.kidsplat.parentalcontrol.controller.fragments.ImportMediaContentFragment;

public class ImportMediasActivity extends ActivityForKids implements ImportMediaContentFragment.onImportedFinish {
    
    public static final String EXTRA_IDS = "imported_ids";

    public static final int IMPORT_MEDIA        = 4;

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean completed;
        // The fragment is found by its view id; while it is null, back handling falls through to
        // the default dispatch.
        ImportMediaContentFragment fragment = (ImportMediaContentFragment) getSupportFragmentManager().findFragmentById(2131755308);
        // Only the ACTION_UP half of the back key is consumed here; the ACTION_DOWN event still
        // goes to the default dispatch.
        if (fragment != null && fragment.isActionModeActive() && event.getKeyCode() == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_UP) {
            finish();
            completed = true;
        } else {
            completed = super.dispatchKeyEvent(event);
        }

        return completed;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActionBar.setDisplayHomeAsUpEnabled(false);
        mActionBar.setDisplayShowCustomEnabled(true);
        setContentView(R.layout.activity_importmedia);

    }

    @Override
    protected void onResume() {
        super.onResume();
        SALogUtil.insertSALog("226");
    }

    @Override
    public void onImportMediaFinish(String[] paths) {
        Intent importResult = new Intent();
        importResult.putExtra(EXTRA_IDS, paths);
        importResult.putExtra("import_media_type_extra", 1);
        // setResult only records the result; the caller receives it once this activity finishes.
        setResult(RESULT_OK, importResult);
    }
}
