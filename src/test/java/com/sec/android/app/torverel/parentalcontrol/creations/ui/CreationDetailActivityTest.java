package com.sec.android.app.torverel.parentalcontrol.creations.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.sec.android.app.torverel.ProgramTest;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.KidOnDevice;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** A creation opened from the kid's creations list shows in the detail pager. */
public class CreationDetailActivityTest extends ProgramTest {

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
}
