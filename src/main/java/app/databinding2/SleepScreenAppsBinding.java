/*
 * Binds the sleep screen app settings to a MainViewModel. The model's state flow is registered as
 * local field 0, and its UserProfile value decides whether the switch is checked and whether the
 * two app rows are clickable and how opaque they are. Each row's accessibility description is
 * built from its current name text plus that enabled state. The model's lazily held switch
 * listener is swapped onto the switch bar, and text watchers on both names are attached on a full
 * refresh. dirtyFlags and addedSwitchListener carry state from one pass to the next.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

import app.bitmap.AccessibilityUtils;
import app.bitmap.ScreenUtils;
import app.ui.metrics.LazyValue;
import app.viewmodel.MainViewModel;
import callback.TextAttrCallback;
import garririo.domain.model.UserProfile;
import watcher.NameWatcherCallback;

public final class SleepScreenAppsBinding extends SettingsItemBinding {

    /**
     * Slots 4 to 15 are found by id. Slots 0 to 3 (root, switch bar and both row layouts) come
     * from binding tags.
     */
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    static {
        viewIdMap.put(R.id.preview_container, 4);
        viewIdMap.put(R.id.preview_background, 5);
        viewIdMap.put(R.id.preview_text, 6);
        viewIdMap.put(R.id.left_app_icon, 7);
        viewIdMap.put(R.id.left_app_name, 8);
        viewIdMap.put(R.id.right_app_icon, 9);
        viewIdMap.put(R.id.right_app_name, 10);
        viewIdMap.put(R.id.left_app_title, 11);
        viewIdMap.put(R.id.left_app_subtitle, 12);
        viewIdMap.put(R.id.item_divider, 13);
        viewIdMap.put(R.id.right_app_title, 14);
        viewIdMap.put(R.id.right_app_subtitle, 15);
    }

    /**
     * Attached to the two name text views as after-change watchers on a full refresh. Their
     * numeric arguments are passed as given.
     */
    public final NameWatcherCallback leftNameWatcherCallback = new NameWatcherCallback(15, this);
    public final TextAttrCallback rightNameWatcherCallback = new TextAttrCallback(10, this);

    /**
     * Bit 0x1 means the flow value changed, 0x2 means the item was set, and 0x10 means a full
     * refresh. Masks below combine these with bits 0x4 and 0x8.
     */
    public long dirtyFlags;

    /**
     * The listener currently added to switchBar, kept so that it can be removed when the model
     * supplies a different one.
     */
    private SeslSwitchBar.OnSwitchChangeListener addedSwitchListener;

    public SleepScreenAppsBinding(View view, DataBindingComponent bindingComponent) {
        this(bindingComponent, view, ViewDataBinding.mapBindings(
                bindingComponent, view, 16, null, viewIdMap));
    }

    private SleepScreenAppsBinding(DataBindingComponent bindingComponent, View view, Object[] mapped) {
        super(bindingComponent, view,
                (SeslSwitchBar) mapped[1],
                (View) mapped[13],
                (ImageView) mapped[7],
                (TextView) mapped[8],
                (TextView) mapped[12],
                (LinearLayout) mapped[2],
                (ImageView) mapped[5],
                (RoundedCornerConstraintLayout) mapped[4],
                (TextView) mapped[6],
                (ImageView) mapped[9],
                (TextView) mapped[10],
                (TextView) mapped[15],
                (LinearLayout) mapped[3]);
        // The title views are only type-checked; the base binding does not keep them.
        TextView leftAppTitle = (TextView) mapped[11];
        TextView rightAppTitle = (TextView) mapped[14];
        // invalidateAll below replaces this with 0x10.
        this.dirtyFlags = -1;
        this.switchBar.setTag(null);
        this.contentLayout.setTag(null);
        ((NestedScrollView) mapped[0]).setTag(null);
        this.footerLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object value) {
        if (24 != variableId) return false;
        setItem((MainViewModel) value);
        return true;
    }

    @Override
    public final void setItem(MainViewModel item) {
        this.item = item;
        // Marks the item bit, notifies variable 24 and asks for a rebind.
        synchronized (this) { dirtyFlags |= 2L; }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long flags;
        // Copies and clears the flags under the lock, so later changes mark a fresh bit for
        // another pass.
        synchronized (this) { flags = dirtyFlags; dirtyFlags = 0; }

        MainViewModel model = this.item;

        boolean disabled = false;
        float alpha = 0.0f;
        SeslSwitchBar.OnSwitchChangeListener switchListener;
        boolean enabled;
        if ((flags & 0x1FL) != 0L) {
            flow.StateReader state = model != null ? model.getFlow() : null;
            // Re-registers the flow on each pass, so a new model's flow replaces the old one as
            // local field 0. A null flow unregisters it.
            ViewDataBindingKtx.updateStateFlowRegistration(this, 0, (kotlinx.coroutines.flow.StateFlow) state);

            UserProfile profile = state != null ? (UserProfile) state.getValue() : null;
            enabled = false;
            // With no model, flow or profile, enabled stays false, which is the same result as a
            // profile that is not hidden.
            if (profile != null) {
                enabled = profile.isHidden();
            }
            if ((flags & 0x13L) != 0L) {
                LazyValue lazyValue = ScreenUtils.INSTANCE.getLazyMargin();
                // Rows are fully opaque when enabled and drawn at 0.4 alpha otherwise.
                alpha = enabled ? 1.0f : 0.4f;
            }
            disabled = !enabled;

            // The listener is read only on an item change or a full refresh, not when just the
            // flow value changes. A null model yields a null listener.
            if ((flags & 0x12L) != 0L && model != null) {
                switchListener = (SeslSwitchBar.OnSwitchChangeListener) model.lazyState.getValue();
            } else {
                switchListener = null;
            }
        } else {
            enabled = false;
            switchListener = null;
        }

        String leftAppDesc = null;
        // Built from the resource text, a comma and space, and the current text of summaryText. It
        // is then passed through buttonDescription and marked disabled when the profile is not
        // hidden.
        if ((flags & 0x17L) != 0L) {
            CharSequence text = this.summaryText.getText();
            String name = text != null ? text.toString() : null;
            String base = this.contentLayout.getResources().getString(R.string.sleep_screen_left_app);
            String buttonDesc = AccessibilityUtils.INSTANCE.buttonDescription(base + ", " + name);
            leftAppDesc = AccessibilityUtils.INSTANCE.withDisabledState(buttonDesc, disabled);
        }
        String rightAppDesc = null;
        if ((flags & 0x1BL) != 0L) {
            CharSequence text2 = this.footerText.getText();
            String name2 = text2 != null ? text2.toString() : null;
            String base2 = this.footerLayout.getResources().getString(R.string.sleep_screen_right_app);
            String buttonDesc2 = AccessibilityUtils.INSTANCE.buttonDescription(base2 + ", " + name2);
            rightAppDesc = AccessibilityUtils.INSTANCE.withDisabledState(buttonDesc2, disabled);
        }

        // For example, a hidden profile checks the switch and makes both rows clickable at alpha
        // 1.0. Any other case unchecks it and makes both rows unclickable at 0.4.
        if ((flags & 0x13L) != 0L) {
            this.switchBar.setChecked(enabled);
            this.contentLayout.setClickable(enabled);
            this.footerLayout.setClickable(enabled);
            if (ViewDataBinding.getBuildSdkInt() >= 11) {
                this.contentLayout.setAlpha(alpha);
                this.footerLayout.setAlpha(alpha);
            }
        }
        // Swaps listeners only when the reference differs. The old one is removed first, so a
        // listener is never added twice, and a null model just removes it.
        if ((flags & 0x12L) != 0L && switchListener != addedSwitchListener) {
            if (addedSwitchListener != null) this.switchBar.removeOnSwitchChangeListener(addedSwitchListener);
            if (switchListener != null) this.switchBar.addOnSwitchChangeListener(switchListener);
            addedSwitchListener = switchListener;
        }
        // Only a full refresh attaches the watchers. Only the after-change slot is set, and the
        // other three slots are null.
        if ((flags & 0x10L) != 0L) {
            TextViewBindingAdapter.setTextWatcher(this.summaryText, null, null, null, this.leftNameWatcherCallback);
            TextViewBindingAdapter.setTextWatcher(this.footerText, null, null, null, this.rightNameWatcherCallback);
        }
        // Setting the row descriptions is skipped when getBuildSdkInt() returns below 4, as is the
        // switch bar's alpha on builds below 11.
        if ((flags & 0x17L) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.contentLayout.setContentDescription(leftAppDesc);
        }
        if ((flags & 0x1BL) != 0L && ViewDataBinding.getBuildSdkInt() >= 4) {
            this.footerLayout.setContentDescription(rightAppDesc);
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
        // Replaces any pending bits with 0x10, which every mask above includes, so a full refresh
        // reruns every section.
        synchronized (this) { dirtyFlags = 0x10L; }
        super.requestRebind();
    }
    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeItemFlow((flow.StateReader) object, fieldId);
        }
        return false;
    }
    private boolean onChangeItemFlow(flow.StateReader flow, int fieldId) {
        // Field id 0 stands for any emission of the registered flow. Only that id marks bit 0x1
        // and returns true.
        if (fieldId == 0) {
            synchronized (this) { dirtyFlags |= 0x1L; }
            return true;
        }
        return false;
    }

    /** Open to the callback that hears the view model's changes, which asks for the rebind. */
    @Override
    public void requestRebind() {
        super.requestRebind();
    }
}
