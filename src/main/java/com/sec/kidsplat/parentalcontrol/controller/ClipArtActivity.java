/*
 * Shows a grid built from the fixed integer values in CLIP_LIST and returns the picked one to the
 * caller as an Integer extra under EXTRA_CLIP_ART with RESULT_OK. A tap on a cell returns at once,
 * and the OK button returns the checked cell. Cancel returns RESULT_CANCELED with no data. The
 * adapter made in onCreate is cleared in onDestroy.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.GridView;

import com.sec.kidsplat.parentalcontrol.controller.adapters.ClipArtAdapter;

import java.util.ArrayList;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.R;

public class ClipArtActivity extends ActivityForKids implements OnItemClickListener {
    /**
     * Both result paths use this key, so the caller reads the returned value under it.
     */
    public static final String EXTRA_CLIP_ART = "extra_clip_art";
    private static final int[] CLIP_LIST = {
        2130837548, 2130837549, 2130837550, 2130837551, 2130837552, 2130837553,
        2130837554, 2130837555, 2130837556, 2130837557, 2130837558, 2130837559,
        2130837560, 2130837561, 2130837562, 2130837563, 2130837564, 2130837565,
        2130837566, 2130837567, 2130837568, 2130837569, 2130837570, 2130837571,
        2130837572, 2130837573, 2130837574, 2130837575, 2130837576, 2130837577,
        2130837578, 2130837579, 2130837580, 2130837581, 2130837582, 2130837583,
        2130837584, 2130837585, 2130837586, 2130837587, 2130837588, 2130837589,
        2130837590, 2130837591, 2130837592, 2130837593, 2130837594, 2130837595,
        2130837596, 2130837597, 2130837598, 2130837599, 2130837600, 2130837601,
        2130837602, 2130837603, 2130837604
    };
    private ClipArtAdapter mAdapter = null;
    private GridView mGrid = null;

    /**
     * Each call boxes the static array into a new list, so the adapter works on its own list
     * rather than on CLIP_LIST.
     */
    private List<Integer> getItemList() {
        final List<Integer> list = new ArrayList<Integer>();
        for (int clip : CLIP_LIST) {
            list.add(clip);
        }
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_art);
        mGrid = (GridView) findViewById(R.id.clip_arts);
        mAdapter = new ClipArtAdapter(this, getItemList());
        mGrid.setAdapter(mAdapter);
        // Single choice mode lets getCheckedItemPosition report one checked cell for the OK
        // button.
        mGrid.setChoiceMode(GridView.CHOICE_MODE_SINGLE);
        mGrid.setOnItemClickListener(this);
    }

    @Override
    protected void onDestroy() {
        // This relies on onCreate having already built the adapter.
        mAdapter.clear();
        super.onDestroy();
    }

    public void onCancelButtonClicked(View view) {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    public void onOkButtonClicked(View view) {
        Intent data = new Intent();
        // The value is read back from the grid, so it is the adapter's item at the checked
        // position.
        data.putExtra(EXTRA_CLIP_ART,
                      (Integer)mGrid.getItemAtPosition(mGrid.getCheckedItemPosition()));
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The cell is marked checked and the picker finishes right away, so a single tap ends it
        // without the OK button.
        mGrid.setItemChecked(position, true);
        Intent data = new Intent();
        data.putExtra(EXTRA_CLIP_ART, (Integer)mGrid.getItemAtPosition(position));
        setResult(Activity.RESULT_OK, data);
        finish();
    }
}
