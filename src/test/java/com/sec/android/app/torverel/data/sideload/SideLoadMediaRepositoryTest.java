package com.sec.android.app.torverel.data.sideload;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.database.Cursor;
import android.net.Uri;

import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase;
import com.sec.android.app.torverel.data.sideload.database.SideLoadMedia;
import com.sec.garririo.domain.dto.parentalcontrol.SLMediaModel;
import com.sec.garririo.utils.MediaPath;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The side-loaded media that the consistency check stores, as the kid's gallery reads them back. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SideLoadMediaRepositoryTest {

    private final Application context = RuntimeEnvironment.getApplication();

    // As the consistency check builds it.
    private final SideLoadMediaRepository repository = new SideLoadMediaRepository(
            new SideLoadMediaRoomLocalSource(SideLoadDatabase.getInstance(context).getMediaDao()));

    @After
    public void closeDatabase() {
        SideLoadDatabase.Companion.getInstance().reset();
    }

    private void insert(int kidId, MediaPath path) {
        SideLoadMedia media = new SideLoadMedia();
        media.initEntity(0, kidId, 0, 41, 41, path, "image", 0, 0, 0, 0, "2026-12-17");
        repository.insertMedia(media);
    }

    @Test
    public void aStoredMediaIsFoundByItsPathAndListedByTheProvider() {
        MediaPath path = new MediaPath("cat.jpg", "Pictures/", "external_primary");
        insert(3, path);

        SLMediaModel found = repository.getMedias(3, path);
        assertEquals(41, found.getMediaId());

        try (Cursor cursor = context.getContentResolver().query(
                Uri.parse("content://com.sec.android.kidsproviders.sideloaded.v4/image"), new String[]{"display_name"}, "kid_id = ?", new String[]{"3"}, null)) {
            cursor.moveToFirst();
            assertEquals("cat.jpg", cursor.getString(0));
            assertEquals(1, cursor.getCount());
        }
    }

    @Test
    public void anotherKidsMediaIsNotFound() {
        MediaPath path = new MediaPath("cat.jpg", "Pictures/", "external_primary");
        insert(3, path);

        assertNull(repository.getMedias(4, path));
    }
}
