package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** An album tapped in the kid's media opens with its photos. */
public class ManageMediaActivityTest extends ProgramTest {

    @Test
    public void aTappedAlbumOpensWithItsPhotos() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ManageAlbumActivityTest.aPhotoOfTheKid(context);
        Intent manage = new Intent().setClassName(context, ManageAlbumActivity.class.getName());
        ManageAlbumActivity albums = Robolectric.buildActivity(ManageAlbumActivity.class, manage).setup().get();
        KidOnDevice.settle();
        RecyclerView list = albums.findViewById(R.id.recyclerView);
        list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1).itemView.performClick();

        Intent album = shadowOf(albums).getNextStartedActivity();
        assertEquals(ManageMediaActivity.class.getName(), album.getComponent().getClassName());
        ManageMediaActivity activity = Robolectric.buildActivity(ManageMediaActivity.class, album).setup().get();
        KidOnDevice.settle();

        RecyclerView photos = activity.findViewById(R.id.recyclerView);
        assertTrue(photos.getAdapter().getItemCount() > 0);
    }
}
