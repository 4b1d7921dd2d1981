package com.sec.kidsplat.parentalcontrol.controller;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.ListAdapter;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.kidsplat.parentalcontrol.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** The picture chooser of the older profile editor: its options, and clip art opening the named clip arts. */
public class ChangeContactPictureActivityTest extends ProgramTest {

    @Test
    public void offersItsOptionsAndClipArtOpensTheNamedClipArts() {
        Intent request = new Intent().putExtra(ChangeContactPictureActivity.REQ_DELETE_MENU, true)
                .putExtra(ChangeContactPictureActivity.EXTRA_CLIP_ART_MENU, true);
        ChangeContactPictureActivity chooser = Robolectric.buildActivity(ChangeContactPictureActivity.class, request).setup().get();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        ListAdapter options = dialog.getListView().getAdapter();
        assertEquals(4, options.getCount());
        assertEquals("Select from gallery", options.getItem(0));
        assertEquals("Take picture", options.getItem(1));
        assertEquals(chooser.getString(R.string.header_clipart), options.getItem(2));
        assertEquals("Delete", options.getItem(3));

        shadowOf(dialog).clickOnItem(2);
        Intent next = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ClipArtActivity.class.getName(), next.getComponent().getClassName());
        ClipArtActivity clipArts = Robolectric.buildActivity(ClipArtActivity.class, next).setup().visible().get();
        GridView grid = clipArts.findViewById(R.id.clip_arts);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        assertEquals("Picture 1", grid.getChildAt(0).getContentDescription().toString());
    }

    @Test
    public void aPictureThatTheGalleryReturnsAsDataIsHandedBack() {
        ChangeContactPictureActivity chooser = Robolectric.buildActivity(ChangeContactPictureActivity.class, new Intent()).setup().get();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(0);
        Intent gallery = shadowOf(chooser).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");

        shadowOf(chooser).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));

        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertEquals(picked, shadowOf(chooser).getResultIntent().getParcelableExtra(MediaStore.EXTRA_OUTPUT));
    }
}
