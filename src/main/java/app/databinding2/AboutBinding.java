/*
 * Binds the About screen's views to an UpdateState. setState records the new state as dirty bit 1
 * and requests a rebind. executeBindings then turns that state into visibilities (0 visible, 4
 * invisible, 8 gone) and string ids for the update button, checking indicator, status text and
 * update notice. invalidateAll sets dirty bit 2, which also refreshes the localized app name and
 * the Brazil notice. mDirtyFlags is shared by these calls and is read or written only under the
 * instance lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SeslProgressBar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.bitmap.LocaleUtils;
import install.UpdateState;

import com.sec.android.app.torverel.R;

public final class AboutBinding extends AboutBaseBinding {
    /**
     * Gives slots 8 to 13 of the 14-slot view array to views found by id.
     */
    public final static SparseIntArray VIEW_IDS = new SparseIntArray();

    static {
        VIEW_IDS.put(R.id.touch_delegate_area, 8);
        VIEW_IDS.put(R.id.app_version, 9);
        VIEW_IDS.put(R.id.disclaimer, 10);
        VIEW_IDS.put(R.id.open_source_licenses, 11);
        VIEW_IDS.put(R.id.app_name_margin_top, 12);
        VIEW_IDS.put(R.id.open_source_licenses_margin_bottom, 13);
    }

    /**
     * Pending-change bits: 1 means the state changed and 2 means a full rebind. executeBindings
     * tests only these two and then clears the whole word.
     */
    public long mDirtyFlags;

    @Override
    public final void setState(UpdateState variable) {
        this.state = variable;
        // ORs rather than assigns, so a pending full-rebind bit 2 is kept.
        synchronized(this) {
                this.mDirtyFlags |= 1L;
        }
        // Property id 18 is the same id that setVariable accepts for the state.
        super.notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Takes and clears the flags together, so a change that arrives during binding marks a new
        // pass instead of being lost.
        synchronized (this) {
            flags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        UpdateState updateState = this.state;
        // Non-zero when the state changed or a full rebind was requested; both cases recompute
        // every state-driven value.
        long flags2 = flags & 3L;
        int hiddenVisibility = 8;
        int buttonTextId;
        int statusTextId;
        int updateNoticeVisibility;
        int updateButtonVisibility;
        int statusTextVisibility;
        int checkingVisibility;
        if (flags2 != 0L) {
            boolean needUpdate;
            boolean showUpdateButton;
            boolean showStatusText;
            boolean isChecking;
            if (updateState != null) {
                buttonTextId = updateState.isFailed() ? R.string.button_try_again : R.string.update_button_kids_mode;
                UpdateState needUpdateState = UpdateState.NEED_UPDATE;
                needUpdate = updateState.equals(needUpdateState);
                boolean isLatest = updateState.equals(UpdateState.LATEST_VERSION);
                showStatusText = isLatest || updateState.equals(needUpdateState) || updateState.isFailed();
                isChecking = updateState.equals(UpdateState.CHECKING);
                showUpdateButton = updateState.equals(needUpdateState) || updateState.isFailed();
                // Status text is chosen by the state's position in the enum.
                int ordinal = updateState.ordinal();
                // Ordinal 3 gives a locale-resolved update string, 5 the couldn't-update message
                // and 6 the couldn't-check message; any other ordinal gives the unavailable text.
                // Reordering the enum's constants changes which text each state shows.
                statusTextId = ordinal != 3
                        ? ordinal != 5
                        ? ordinal != 6 ? R.string.update_unavailable_text
                        : R.string.about_kids_home_couldnt_check_for_update : R.string.couldnot_update_kids_mode_message
                        : LocaleUtils.INSTANCE.resolveStringId(R.string.about_kids_home_update_kids_home);
            } else {
                // With no state every flag is false. The notice and indicator later become gone
                // (8), the status text and update button invisible (4), and both text ids are 0.
                statusTextId = 0;
                isChecking = false;
                buttonTextId = 0;
                needUpdate = false;
                showStatusText = false;
                showUpdateButton = false;
            }
            if (flags2 != 0L) {
                flags |= needUpdate ? 2048L : 1024L;
            }
            if ((flags & 3L) != 0L) {
                flags |= showStatusText ? 8L : 4L;
            }
            if ((flags & 3L) != 0L) {
                flags |= isChecking ? 128L : 64L;
            }
            if ((flags & 3L) != 0L) {
                flags |= showUpdateButton ? 32L : 16L;
            }
            // Worked example: NEED_UPDATE makes needUpdate, showStatusText and showUpdateButton
            // true and isChecking false. So the notice, status text and button become visible (0)
            // and the checking indicator gone (8).
            updateNoticeVisibility = needUpdate ? 0 : 8;
            // The update button defaults to invisible (4) rather than gone, so it keeps its layout
            // space while hidden.
            updateButtonVisibility = 4;
            statusTextVisibility = showStatusText ? 0 : 4;
            checkingVisibility = isChecking ? 0 : 8;
            if (showUpdateButton) {
                updateButtonVisibility = 0;
            }
        } else {
            // These zero values are never applied, because the view updates below need the same
            // bits 1 or 2.
            statusTextId = 0;
            checkingVisibility = 0;
            updateNoticeVisibility = 0;
            updateButtonVisibility = 0;
            buttonTextId = 0;
            statusTextVisibility = 0;
        }
        long flags3 = flags & 2L;
        if (flags3 != 0L && flags3 != 0L) {
            flags |= LocaleUtils.isBrazil() ? 512L : 256L;
        }
        // Only a full rebind refreshes the app name and Brazil notice; setState alone leaves them
        // unchanged.
        if ((2L & flags) != 0L) {
            TextViewBindingAdapter.setText(this.appName, LocaleUtils.INSTANCE.getLocalizedString(R.string.app_name));
            this.brazilNotice.setVisibility(LocaleUtils.isBrazil() ? 0 : hiddenVisibility);
        }
        if ((flags & 3L) != 0L) {
            this.updateButton.setVisibility(updateButtonVisibility);
            this.updateButtonText.setText(buttonTextId);
            this.checkingIndicator.setVisibility(checkingVisibility);
            this.statusText.setText(statusTextId);
            this.statusText.setVisibility(statusTextVisibility);
            this.updateNotice.setVisibility(updateNoticeVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {

        synchronized(this) {
                // Any non-zero bit means a binding pass is still owed.
                if (this.mDirtyFlags != 0L) {
                    return true;
                }
        }

        return false;

    }

    @Override
    public final void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so any pending state bit is replaced by the full-rebind
                // bit. The state-driven views are still updated, because executeBindings tests
                // mask 3.
                this.mDirtyFlags = 2L;
        }
        super.requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are watched, so a field change never triggers a rebind here.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Only variable id 18, the state, is accepted; a value of another type fails the cast with
        // ClassCastException. Any other id returns false.
        if (18 == variableId) {
            this.setState((UpdateState)variable);
        }
        else {
            return false;
        }
        return true;
    }

    public AboutBinding(View view, DataBindingComponent component) {
        // Asks mapBindings for 14 slots so the VIEW_IDS entries up to slot 13 fit.
        this(component, view, ViewDataBinding.mapBindings(component, view, 14, null, VIEW_IDS));
    }

    private AboutBinding(DataBindingComponent root, View view, Object[] objects) {
            super(root, view, (TextView) objects[2], (TextView) objects[9], (ConstraintLayout) objects[6], (TextView) objects[7], (TextView) objects[5], (TextView) objects[10], (TextView) objects[11], (SeslProgressBar) objects[1], (TextView) objects[3], (ConstraintLayout) objects[8], (TextView) objects[4]);
            // The -1 is overwritten by invalidateAll below, which leaves only bit 2, so the first
            // executeBindings does a full bind.
            this.mDirtyFlags = -1L;
            // Clears the binding tags of the views once they have been located in the slot array.
            this.appName.setTag(null);
            this.updateButton.setTag(null);
            this.updateButtonText.setTag(null);
            this.brazilNotice.setTag(null);
            ((NestedScrollView) objects[0]).setTag(null);
            this.checkingIndicator.setTag(null);
            this.statusText.setTag(null);
            this.updateNotice.setTag(null);
            this.setRootTag(view);
            this.invalidateAll();
    }
}
