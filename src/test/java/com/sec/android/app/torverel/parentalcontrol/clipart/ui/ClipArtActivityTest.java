package com.sec.android.app.torverel.parentalcontrol.clipart.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.parentalcontrol.FreshDeviceTest;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The clip art picker: every picture in a grid; a tap hands the picture back to the profile editor. */
public class ClipArtActivityTest extends FreshDeviceTest {

    @Test
    public void tappedPictureIsHandedBack() {
        ClipArtActivity clipArt = Robolectric.buildActivity(ClipArtActivity.class).setup().visible().get();
        RecyclerView grid = clipArt.findViewById(R.id.recyclerView);
        assertEquals(ResourceBox.CLIP_ART_LIST.length, grid.getAdapter().getItemCount());

        grid.findViewHolderForAdapterPosition(1).itemView.performClick();

        assertTrue(clipArt.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(clipArt).getResultCode());
        assertEquals((int) ResourceBox.CLIP_ART_LIST[1], shadowOf(clipArt).getResultIntent().getIntExtra("clip_art_result", 0));
    }
}
