package com.sec.android.app.torverel.parentalcontrol.media.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteDatabase;

import app.kids.ui.SelectableAdapter;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import com.sec.android.app.torverel.parentalcontrol.DeviceMedia;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The kid's media, as the dashboard's media card opens them: the kid's photo is listed; a kid
 * without media is told to add some; the albums and the picture that the parent adds are listed,
 * and one removed leaves; an album whose pictures the device no longer has leaves the list.
 */
public class ManageAlbumActivityTest extends ProgramTest {

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    /** A photo of the device's media store in [folder]. */
    public static Map<String, Object> photo(long id, String name, String folder) {
        return Map.of("_id", id, "_display_name", name, "relative_path", folder, "volume_name", "external_primary",
                "mime_type", "image/jpeg", "media_type", 1, "date_added", 1765963200L, "width", 640, "height", 480);
    }

    /** The rows of [list] once laid out, as on a tall screen. */
    static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list;
    }

    /** The row of [list] that shows [text]. */
    public static View rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < laidOut(list).getChildCount(); i++) {
            if (KidOnDevice.textsShown(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError(text + " not in " + KidOnDevice.textsShown(list));
    }

    /** The media list's Add: the album import it starts. */
    static ImportAlbumActivity add(ManageAlbumActivity media) throws Exception {
        shadowOf(media).clickMenuItem(R.id.action_add);
        Intent next = shadowOf(media).getNextStartedActivity();
        assertEquals(ImportAlbumActivity.class.getName(), next.getComponent().getClassName());
        ImportAlbumActivity albums = DashboardActivityTest.open(ImportAlbumActivity.class, next);
        KidOnDevice.settle();
        return albums;
    }

    /** Add: the device's Camera and Zoo albums are picked and added; the album import. */
    private static ImportAlbumActivity addCameraAndZoo(ManageAlbumActivity media) throws Exception {
        ImportAlbumActivity albums = add(media);
        shadowOf(albums).clickMenuItem(R.id.action_select);
        RecyclerView grid = albums.findViewById(R.id.media_list);
        rowShowing(grid, "Camera").performClick();
        rowShowing(grid, "Zoo").performClick();
        ((BottomNavigationView) albums.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
        KidOnDevice.settle();
        return albums;
    }

    @Test
    public void theParentAddsTwoAlbumsAndAPictureAndRemovesOne() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        // Three photos of the device, each in a folder of its own (in the store's order).
        DeviceMedia.hold(photo(5, "cat.jpg", "DCIM/Camera/"), photo(7, "ball.jpg", "Download/"),
                photo(6, "lion.jpg", "Pictures/Zoo/"));
        Intent next = DashboardActivityTest.rowOpens(1, R.id.menu_media, "com.sec.kidsplat.kidsgallery");
        ManageAlbumActivity media = DashboardActivityTest.open(ManageAlbumActivity.class, next);
        KidOnDevice.settle();

        // Add: two albums of the device are picked and added.
        assertTrue(addCameraAndZoo(media).isFinishing());

        // Add again: the third album opens its pictures, and the ball is picked and added.
        ImportAlbumActivity more = add(media);
        rowShowing(more.findViewById(R.id.media_list), "Download").performClick();
        Intent open = shadowOf(more).getNextStartedActivityForResult().intent;
        ImportMediaActivity pictures = DashboardActivityTest.open(ImportMediaActivity.class, open);
        KidOnDevice.settle();
        RecyclerView items = pictures.findViewById(R.id.contentPane).findViewById(R.id.media_list);
        View ball = laidOut(items).getChildAt(1);
        ball.performLongClick();
        ball.performClick();
        ((BottomNavigationView) pictures.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
        KidOnDevice.settle();
        assertTrue(pictures.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pictures).getResultCode());
        shadowOf(more).receiveResult(open, Activity.RESULT_OK, null);
        KidOnDevice.settle();
        assertTrue(more.isFinishing());

        RecyclerView list = media.findViewById(R.id.recyclerView);
        List<String> shown = KidOnDevice.textsShown(laidOut(list));
        assertTrue(shown.toString(), shown.containsAll(List.of("Camera", "Zoo", "Download")));

        // Delete: the zoo album is picked and removed.
        shadowOf(media).clickMenuItem(R.id.action_delete);
        rowShowing(list, "Zoo").performClick();
        ((BottomNavigationView) media.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
        KidOnDevice.settle();
        shown = KidOnDevice.textsShown(laidOut(list));
        assertTrue(shown.toString(), shown.containsAll(List.of("Camera", "Download")));
        assertTrue(shown.toString(), !shown.contains("Zoo"));
    }

    /** A video of the device's media store in [folder]. */
    static Map<String, Object> video(long id, String name, String folder) {
        return Map.of("_id", id, "_display_name", name, "relative_path", folder, "volume_name", "external_primary",
                "mime_type", "video/mp4", "media_type", 3, "date_added", 1765963200L, "duration", 4000L,
                "width", 640, "height", 480);
    }

    /**
     * Add: the device's Camera (two photos and a video), Birthday and Sea folders, picked and added
     * whole, are listed with their counts, the Camera album opens with its three items, named, and
     * dog.jpg deleted there leaves while the other two stay; Sea is deleted in the same visit, the
     * list leaves selection, and Camera opens again without dog.jpg.
     */
    @Test
    public void addedFoldersShowTheirCountsAndOpenWithTheirItems() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceMedia.holdAsTheSystem(photo(5, "cat.jpg", "DCIM/Camera/"), photo(6, "dog.jpg", "DCIM/Camera/"),
                video(7, "run.mp4", "DCIM/Camera/"), photo(8, "cake.jpg", "Pictures/Birthday/"),
                photo(9, "wave.jpg", "Pictures/Sea/"));
        Intent row = DashboardActivityTest.rowOpens(1, R.id.menu_media, "com.sec.kidsplat.kidsgallery");
        ManageAlbumActivity media = DashboardActivityTest.open(ManageAlbumActivity.class, row);
        KidOnDevice.settle();
        ImportAlbumActivity albums = add(media);
        shadowOf(albums).clickMenuItem(R.id.action_select);
        RecyclerView grid = albums.findViewById(R.id.media_list);
        rowShowing(grid, "Camera").performClick();
        rowShowing(grid, "Birthday").performClick();
        rowShowing(grid, "Sea").performClick();
        ((BottomNavigationView) albums.findViewById(R.id.bottom_navigation)).setSelectedItemId(R.id.action_done);
        KidOnDevice.settle();

        RecyclerView list = media.findViewById(R.id.recyclerView);
        List<String> camera = KidOnDevice.textsShown(rowShowing(list, "Camera"));
        assertTrue(camera.toString(), camera.contains("3"));
        List<String> sea = KidOnDevice.textsShown(rowShowing(list, "Sea"));
        assertTrue(sea.toString(), sea.contains("1"));
        rowShowing(list, "Camera").performClick();
        Intent open = shadowOf(media).getNextStartedActivity();
        assertEquals(ManageMediaActivity.class.getName(), open.getComponent().getClassName());
        ManageMediaActivity album = DashboardActivityTest.open(ManageMediaActivity.class, open);
        KidOnDevice.settle();
        RecyclerView items = album.findViewById(R.id.recyclerView);
        List<String> names = KidOnDevice.textsShown(laidOut(items));
        assertTrue(names.toString(), names.containsAll(List.of("cat.jpg", "dog.jpg", "run.mp4")));
        // On the album's page, Delete: dog.jpg, ticked and deleted, leaves, and the other two stay.
        shadowOf(album).clickMenuItem(R.id.action_delete);
        rowShowing(items, "dog.jpg").performClick();
        SetUpDevice.tap(album, album.findViewById(R.id.bottom_navigation).findViewById(R.id.action_done));
        KidOnDevice.settle();
        String shown = String.join(" ", KidOnDevice.textsShown(laidOut(items)));
        assertTrue(shown, shown.contains("cat") && shown.contains("run") && !shown.contains("dog"));
        // Back on the list, its menu offers Delete in the same visit: Sea, ticked and deleted, leaves.
        View delete = media.findViewById(R.id.action_delete);
        assertTrue(delete != null && delete.isShown());
        SetUpDevice.tap(media, delete);
        rowShowing(list, "Sea").performClick();
        View bar = media.findViewById(R.id.bottom_navigation);
        SetUpDevice.tap(media, bar.findViewById(R.id.action_done));
        KidOnDevice.settle();
        assertTrue(!KidOnDevice.textsShown(laidOut(list)).contains("Sea"));
        // The list is out of selection: the bar is gone, and a tap on Camera opens it, still without dog.jpg.
        assertTrue(!bar.isShown());
        rowShowing(list, "Camera").performClick();
        album = DashboardActivityTest.open(ManageMediaActivity.class, shadowOf(media).getNextStartedActivity());
        KidOnDevice.settle();
        shown = String.join(" ", KidOnDevice.textsShown(laidOut(album.findViewById(R.id.recyclerView))));
        assertTrue(shown, shown.contains("cat") && shown.contains("run") && !shown.contains("dog"));
    }

    /** Kid 1 with one photo of the device's camera folder. */
    static void aPhotoOfTheKid(Application context) {
        KidOnDevice.add(context, 1, "Mia");
        DeviceMedia.hold(photo(5, "cat.jpg", "DCIM/Camera/"));
        SupportSQLiteDatabase db = ParentalControlDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("INSERT INTO media (kid_id, display_name, relative_path, volume_name, creation_date, media_type,"
                + " available, original_id, is_sync_album) VALUES (1, 'cat.jpg', 'DCIM/Camera/', 'external_primary',"
                + " 1765963200000, 'image', 'true', 5, 0)");
    }

    @Test
    public void anAlbumWhosePicturesTheDeviceNoLongerHasLeavesTheList() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceMedia.hold(photo(5, "cat.jpg", "DCIM/Camera/"), photo(6, "lion.jpg", "Pictures/Zoo/"));
        Intent row = DashboardActivityTest.rowOpens(1, R.id.menu_media, "com.sec.kidsplat.kidsgallery");
        ManageAlbumActivity media = DashboardActivityTest.open(ManageAlbumActivity.class, row);
        KidOnDevice.settle();
        addCameraAndZoo(media);

        // The lion's picture is deleted from the device; the media list, opened again, leaves its album out.
        DeviceMedia.hold(photo(5, "cat.jpg", "DCIM/Camera/"));
        ManageAlbumActivity again = DashboardActivityTest.open(ManageAlbumActivity.class, row);
        KidOnDevice.settle();
        List<String> shown = KidOnDevice.textsShown(laidOut(again.findViewById(R.id.recyclerView)));
        assertTrue(shown.toString(), shown.contains("Camera"));
        assertTrue(shown.toString(), !shown.contains("Zoo"));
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

    /**
     * On a phone's screen, an album of two pictures opens with its first row whole below the app bar:
     * right after it opens, in Delete, a tap at that row's centre ticks it.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    public void anAlbumsFirstRowTakesATapAtItsCentreRightAfterThePageOpens() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        KidOnDevice.add(context, 1, "Mia");
        DeviceMedia.hold(photo(5, "cat.jpg", "DCIM/Camera/"), photo(6, "dog.jpg", "DCIM/Camera/"),
                photo(7, "lion.jpg", "Pictures/Zoo/"));
        Intent row = DashboardActivityTest.rowOpens(1, R.id.menu_media, "com.sec.kidsplat.kidsgallery");
        ManageAlbumActivity media = DashboardActivityTest.open(ManageAlbumActivity.class, row);
        KidOnDevice.settle();
        addCameraAndZoo(media);
        rowShowing(media.findViewById(R.id.recyclerView), "Camera").performClick();
        ManageMediaActivity album = DashboardActivityTest.open(ManageMediaActivity.class, shadowOf(media).getNextStartedActivity());
        KidOnDevice.settle();

        SetUpDevice.tap(album, album.findViewById(R.id.action_delete));
        RecyclerView list = album.findViewById(R.id.recyclerView);
        SetUpDevice.tap(album, list.getChildAt(0));
        assertEquals(List.of(0), ((SelectableAdapter) list.getAdapter()).getSelectedItems());
    }
}
