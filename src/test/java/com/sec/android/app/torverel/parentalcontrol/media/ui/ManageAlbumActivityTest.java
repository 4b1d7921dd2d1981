package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The kid's media, as the dashboard's media card opens them: the kid's photo is listed; a kid
 * without media is told to add some.
 */
public class ManageAlbumActivityTest extends ProgramTest {

    /** Kid 1 with one photo of the device's camera folder. */
    static void aPhotoOfTheKid(Application context) {
        KidOnDevice.add(context, 1, "Mia");
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM temp_images");
        db.execSQL("INSERT INTO temp_images (original_id, display_name, relative_path, volume_name, mime_type)"
                + " VALUES (5, 'cat.jpg', 'DCIM/Camera/', 'external_primary', 'image/jpeg')");
        db.execSQL("INSERT INTO media (kid_id, display_name, relative_path, volume_name, creation_date, media_type,"
                + " available, original_id, is_sync_album) VALUES (1, 'cat.jpg', 'DCIM/Camera/', 'external_primary',"
                + " 1765963200000, 'image', 'true', 5, 0)");
    }

    @Test
    public void listsTheKidsMedia() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        aPhotoOfTheKid(context);

        Intent intent = new Intent().setClassName(context, ManageAlbumActivity.class.getName());
        ManageAlbumActivity activity = Robolectric.buildActivity(ManageAlbumActivity.class, intent).setup().get();
        KidOnDevice.settle();

        RecyclerView list = activity.findViewById(R.id.recyclerView);
        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), list.getAdapter().getItemCount() > 0);
        assertTrue(shown.toString(), !shown.contains(context.getString(R.string.no_medias_add_text)));
    }

    @Test
    public void aKidWithoutMediaIsToldToAddSome() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");

        Intent intent = new Intent().setClassName(context, ManageAlbumActivity.class.getName());
        ManageAlbumActivity activity = Robolectric.buildActivity(ManageAlbumActivity.class, intent).setup().get();
        KidOnDevice.settle();

        List<String> shown = KidOnDevice.textsShown(activity.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.contains(context.getString(R.string.no_medias_add_text)));
    }
}
