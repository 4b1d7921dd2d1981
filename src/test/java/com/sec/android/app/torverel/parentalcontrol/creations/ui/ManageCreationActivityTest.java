package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.creations.detail.CreationManageAdapter;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The kid's creations, as the dashboard's creations card opens them: titled with the kid's name, listed. */
public class ManageCreationActivityTest extends ProgramTest {

    /** One drawing of kid 1 in the creations database. */
    static void aDrawingOfTheKid(Application context) {
        KidOnDevice.add(context, 1, "Mia");
        androidx.sqlite.db.SupportSQLiteDatabase db = CreationDatabase.getInstance(context).getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM creations");
        db.execSQL(
                "INSERT INTO creations (kid_id, display_name, relative_path, volume_name, creation_date, media_type, available)"
                        + " VALUES (1, 'drawing.png', 'Pictures/TorveRel/', 'external_primary', '1765963200000', 'image', 'true')");
    }

    static ManageCreationActivity open(Application context) throws Exception {
        Intent intent = new Intent().setClassName(context, ManageCreationActivity.class.getName());
        ManageCreationActivity activity = Robolectric.buildActivity(ManageCreationActivity.class, intent).setup().get();
        KidOnDevice.settle();
        return activity;
    }

    @Test
    public void showsTheKidsCreationsUnderTheKidsName() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        aDrawingOfTheKid(context);

        ManageCreationActivity activity = open(context);

        assertEquals(context.getString(R.string.creations, "Mia"), String.valueOf(activity.getTitle()));
        RecyclerView grid = activity.findViewById(R.id.creation_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);
    }

    @Test
    public void anEmptyListLeavesNoDateHeaderBehind() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        aDrawingOfTheKid(context);
        RecyclerView grid = open(context).findViewById(R.id.creation_grid);
        assertTrue(grid.getAdapter().getItemCount() > 0);

        ((CreationManageAdapter) grid.getAdapter()).setItems(Collections.emptyList());

        assertEquals(0, grid.getAdapter().getItemCount());
    }
}
