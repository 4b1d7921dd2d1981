package com.sec.android.app.torverel;

import static org.junit.Assert.assertTrue;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import app.databinding2.ProfileEditorBinding;
import com.sec.android.app.torverel.parentalcontrol.profile.ui.AddEditProfileActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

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
}
