/*
 * Binds the about screen to one UpdateState and to the device's locale. setUpdateStatus stores the
 * state, marks it dirty and asks for a rebind. executeBindings then turns the state into a button
 * label, an error message and four view visibilities. Separately, the app name and region row are
 * refreshed only when invalidateAll runs. dirtyFlags is shared by these methods and is read and
 * written only under the binding's own lock.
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

import com.sec.android.app.torverel.R;

import app.bitmap.LocaleUtils;
import install.UpdateState;

public final class AboutTorveRelBinding extends AboutBaseBinding {

    /**
     * Gives slots 8 to 11 of the 12-slot array to views found by id. Slots 0 to 7 are filled from
     * binding tags, with the root NestedScrollView at slot 0.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.app_version, 8);
        viewIdMap.put(R.id.touch_delegate_area, 9);
        viewIdMap.put(R.id.disclaimer, 10);
        viewIdMap.put(R.id.open_source_licenses, 11);
    }

    /**
     * Bit 0x1 means the status changed (set by setUpdateStatus). Bit 0x2 means a full refresh (set
     * by invalidateAll).
     */
    public long dirtyFlags;

    public AboutTorveRelBinding(View view, DataBindingComponent bindingComponent) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(
                bindingComponent, view, 12, null, viewIdMap));
    }

    private AboutTorveRelBinding(DataBindingComponent bindingComponent, View view, Object[] mapped) {
        super(bindingComponent, view,
                (TextView) mapped[2],
                (TextView) mapped[8],
                (ConstraintLayout) mapped[4],
                (TextView) mapped[5],
                (TextView) mapped[7],
                (TextView) mapped[10],
                (TextView) mapped[11],
                (SeslProgressBar) mapped[1],
                (TextView) mapped[3],
                (ConstraintLayout) mapped[9],
                (TextView) mapped[6]);
        // invalidateAll at the end of this constructor replaces this with 0x2, so the first pass
        // runs both the status section and the name and region section.
        this.dirtyFlags = -1;
        // Clears the binding tags the layout put on these views once they have been mapped.
        this.appNameText.setTag(null);
        this.statusText.setTag(null);
        this.updateButton.setTag(null);
        this.regionLayout.setTag(null);
        ((NestedScrollView) mapped[0]).setTag(null);
        this.progressView.setTag(null);
        this.errorText.setTag(null);
        this.updateArea.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        // Only variable id 18 is handled. Any other id returns false and leaves the status
        // untouched.
        if (18 != variableId) return false;
        setUpdateStatus((UpdateState) value);
        return true;
    }

    @Override
    public final void setUpdateStatus(UpdateState status) {
        this.updateStatus = status;
        synchronized (this) { dirtyFlags |= 1L; }
        notifyPropertyChanged(18);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Takes a copy of the flags and clears them in one locked step. A status set during the
        // pass then marks a fresh bit and triggers another pass instead of being lost.
        synchronized (this) { flags = dirtyFlags; dirtyFlags = 0; }

        UpdateState status = this.updateStatus;

        int updateBtnTextId = 0;
        boolean needUpdate = false;
        boolean error = false;
        boolean checking = false;
        boolean success = false;
        int errorMsgId = 0;
        int errorMsgVisibility = 0;
        int statusTextVisibility = 0;
        int progressVisibility = 0;
        int updateBtnVisibility = 0;
        // Mask 3 covers a status change or a full refresh. With a null status every boolean stays
        // false, so updateArea and progressView are GONE, statusText and errorText are INVISIBLE,
        // and both text ids stay 0.
        if ((flags & 3L) != 0L) {
            if (status != null) {
                int updateTextId;
                if (status.isFailed()) {
                    updateTextId = R.string.button_try_again;
                } else {
                    updateTextId = R.string.update_button_kids_mode;
                }
                // error is true for LATEST_VERSION, NEED_UPDATE or any state whose isFailed is
                // true. success is true for NEED_UPDATE or a failed state.
                needUpdate = status.equals(UpdateState.NEED_UPDATE);
                boolean isLatest = status.equals(UpdateState.LATEST_VERSION);
                error = isLatest;
                if (!isLatest) {
                    if (!status.equals(UpdateState.NEED_UPDATE)) {
                        error = status.isFailed();
                    } else {
                        error = true;
                    }
                }
                checking = status.equals(UpdateState.CHECKING);
                success = status.equals(UpdateState.NEED_UPDATE);
                if (!success) {
                    success = status.isFailed();
                }
                // Picks the message by the state's ordinal position, not its name. Ordinal 3 goes
                // through LocaleUtils.resolveStringId, ordinals 5 and 6 get fixed messages, and
                // every other ordinal gets update_unavailable_text.
                switch (status.ordinal()) {
                    case 3:
                        errorMsgId = LocaleUtils.INSTANCE.resolveStringId(R.string.about_kids_home_update_kids_home);
                        break;
                    case 5:
                        errorMsgId = R.string.couldnot_update_kids_mode_message;
                        break;
                    case 6:
                        errorMsgId = R.string.about_kids_home_couldnt_check_for_update;
                        break;
                    default:
                        errorMsgId = R.string.update_unavailable_text;
                        break;
                }
                updateBtnTextId = updateTextId;
            }

            if (flags != 0) {
                flags |= needUpdate ? 0x800L : 0x400L;
            }
            if ((flags & 3L) != 0L) {
                flags |= error ? 0x8L : 0x4L;
            }
            if ((flags & 3L) != 0L) {
                flags |= checking ? 0x80L : 0x40L;
            }
            if ((flags & 3L) != 0L) {
                flags |= success ? 0x20L : 0x10L;
            }
            errorMsgVisibility = needUpdate ? View.VISIBLE : View.GONE;
            statusTextVisibility = error ? View.VISIBLE : View.INVISIBLE;
            progressVisibility = checking ? View.VISIBLE : View.GONE;
            updateBtnVisibility = success ? View.VISIBLE : View.INVISIBLE;
        }

        if ((flags & 2L) != 0L) {
            flags |= LocaleUtils.isBrazil() ? 0x200L : 0x100L;
        }
        // Runs only on bit 0x2, so the app name and region row are refreshed by invalidateAll but
        // not by setUpdateStatus. regionLayout shows only when LocaleUtils.isBrazil() is true.
        if ((flags & 2L) != 0L) {
            String name = LocaleUtils.INSTANCE.getLocalizedString(R.string.app_name);
            TextViewBindingAdapter.setText(this.appNameText, name);
            int vis = LocaleUtils.isBrazil() ? View.VISIBLE : View.GONE;
            this.regionLayout.setVisibility(vis);
        }

        // The values go across the views by what they hold, not by their names. For example, with
        // NEED_UPDATE, statusText takes success (VISIBLE), errorText takes error (VISIBLE),
        // updateArea takes needUpdate (VISIBLE) and progressView is GONE.
        if ((flags & 3L) != 0L) {
            this.statusText.setVisibility(updateBtnVisibility);
            this.updateButton.setText(updateBtnTextId);
            this.progressView.setVisibility(progressVisibility);
            this.errorText.setText(errorMsgId);
            this.errorText.setVisibility(statusTextVisibility);
            this.updateArea.setVisibility(errorMsgVisibility);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }
    @Override
    public final void invalidateAll() {
        // Replaces any pending bits with 0x2. Since 0x2 is inside mask 3, the status section
        // reruns as well.
        synchronized (this) { dirtyFlags = 2L; }
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so there is never a field change to react to.
        return false;
    }
}
