package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.apps.ui.SetUpDevice;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.data.creation.database.CreationDatabase;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivity;
import com.sec.android.app.torverel.parentalcontrol.dashboard.ui.DashboardActivityTest;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** A creation opened from the kid's creations list shows in the detail pager. */
public class CreationDetailActivityTest extends ProgramTest {
    private static final String CREATIONS = "content://com.sec.android.kidsproviders.creations.v4";

    @After
    public void closeScreens() {
        DashboardActivityTest.closeAll();
    }

    @Test
    public void aTappedCreationOpensInTheDetailPager() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        ManageCreationActivityTest.aDrawingOfTheKid(context);
        ManageCreationActivity list = ManageCreationActivityTest.open(context);
        RecyclerView grid = list.findViewById(R.id.creation_grid);
        int last = grid.getAdapter().getItemCount() - 1;
        grid.findViewHolderForAdapterPosition(last).itemView.performClick();

        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(CreationDetailActivity.class.getName(), detail.getComponent().getClassName());
        CreationDetailActivity activity = Robolectric.buildActivity(CreationDetailActivity.class, detail).setup().get();
        KidOnDevice.settle();

        ViewPager2 pager = activity.findViewById(R.id.detail_viewpager);
        assertEquals(1, pager.getAdapter().getItemCount());
    }

    /**
     * Two drawings that the drawing app stored through the creations provider, from the
     * dashboard's creations card and its list: one deleted in the list leaves the list out of
     * selection; the other, opened and deleted on its own page, leaves the provider and the kid's
     * creations list, and the page and the list it was the last of close.
     */
    @Test
    public void aCreationDeletedOnItsPageLeavesTheListAndTheProvider() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions("android.permission.READ_CONTACTS", "android.permission.WRITE_CONTACTS",
                "android.permission.MANAGE_EXTERNAL_STORAGE");
        ShadowEnvironment.addExternalDir("emulated");
        KidOnDevice.add(context, 1, "Mia");
        CreationDatabase.getInstance(context).getOpenHelper().getWritableDatabase().execSQL("DELETE FROM creations");
        ContentValues drawing = new ContentValues();
        drawing.put("kid_id", 1);
        drawing.put("display_name", "sun.png");
        drawing.put("relative_path", "Pictures/TorveRel/");
        drawing.put("volume_name", "external_primary");
        drawing.put("creation_date", "1765963200000");
        drawing.put("available", "true");
        context.getContentResolver().insert(Uri.parse(CREATIONS + "/drawing"), drawing);
        drawing.put("display_name", "moon.png");
        context.getContentResolver().insert(Uri.parse(CREATIONS + "/drawing"), drawing);

        DashboardActivity dashboard = DashboardActivityTest.open(DashboardActivity.class,
                IntentUtils.getIntentToLaunchParentalControl());
        View[] more = new View[1];
        DashboardActivityTest.waitFor(() -> {
            View card = DashboardActivityTest.cards(dashboard).findViewById(R.id.creation_item_container);
            more[0] = card == null ? null : ((View) card.getParent()).findViewById(R.id.dashboard_card_view_more_button);
            return more[0] != null && more[0].isShown();
        });
        // View more is a control's height, and a touch at its centre opens the creations list.
        assertTrue(more[0].getHeight() >= 48 * context.getResources().getDisplayMetrics().density);
        SetUpDevice.tap(dashboard, more[0]);
        Intent listing = shadowOf(dashboard).getNextStartedActivity();
        ManageCreationActivity list = DashboardActivityTest.open(ManageCreationActivity.class, listing);
        KidOnDevice.settle();
        RecyclerView grid = list.findViewById(R.id.creation_grid);
        // The list's Delete: one drawing ticked and deleted; the list leaves selection.
        SetUpDevice.tap(list, list.findViewById(R.id.action_delete));
        SetUpDevice.tap(list, grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1).itemView);
        SetUpDevice.tap(list, list.findViewById(R.id.bottom_navigation).findViewById(R.id.action_done));
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        KidOnDevice.settle();
        int last = grid.getAdapter().getItemCount() - 1;
        SetUpDevice.tap(list, grid.findViewHolderForAdapterPosition(last).itemView);
        Intent opened = shadowOf(list).getNextStartedActivity();
        assertTrue(opened != null);
        CreationDetailActivity page = DashboardActivityTest.open(CreationDetailActivity.class, opened);
        KidOnDevice.settle();

        page.findViewById(R.id.action_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        KidOnDevice.settle();

        try (Cursor left = context.getContentResolver().query(Uri.parse(CREATIONS), null, "kid_id=1", null, null)) {
            assertEquals(0, left.getCount());
        }
        // The page closes, and the list the parent returns to, which had only this creation, too.
        assertTrue(page.isFinishing());
        shadowOf(list).receiveResult(opened, android.app.Activity.RESULT_CANCELED, null);
        KidOnDevice.settle();
        assertTrue(list.isFinishing());
        // The kid's creations, listed again.
        ManageCreationActivity again = DashboardActivityTest.open(ManageCreationActivity.class, listing);
        KidOnDevice.settle();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.creation_grid)).getAdapter().getItemCount());
    }
}
