package com.sec.android.app.torverel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.curation2.CurationAdapter;
import app.curation2.CurationViewHolder;
import app.databinding2.CurationAppItemBinding;
import app.databinding2.ProfileEditorBinding;
import com.sec.android.app.torverel.data.parentalcontrol.database.CurationApp;
import com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The data-binding layouts of the screens bind through the app's mapper, as DataBindingUtil loads it. */
public class DataBinderMapperImplTest extends ProgramTest {
    @Test
    public void theProfileEditorBindsItsLayoutByItsTag() {
        AddEditProfileActivity screen = Robolectric.buildActivity(AddEditProfileActivity.class).setup().get();
        Fragment editor = screen.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        View root = editor.requireView();

        assertTrue(DataBindingUtil.getBinding(root) instanceof ProfileEditorBinding);
        // The root is tagged for the mapper only; the binding clears the tags it has read.
        assertTrue(root.getTag() == null);
    }

    @Test
    public void aCurationListRowBindsItsAppThroughTheMapper() {
        FragmentActivity screen = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CurationAdapter adapter = new CurationAdapter(screen);
        adapter.submitList(Collections.singletonList(new CurationApp("com.example.paint", "Paint", null, 1L, "")));
        ShadowLooper.idleMainLooper();

        CurationViewHolder row = (CurationViewHolder) adapter.onCreateViewHolder(new FrameLayout(screen), 0);
        assertTrue(DataBindingUtil.getBinding(row.itemView) instanceof CurationAppItemBinding);
        adapter.onBindViewHolder(row, 0);
        row.binding.executePendingBindings();
        assertEquals("Paint", ((TextView) row.itemView.findViewById(R.id.title)).getText().toString());
    }
}
