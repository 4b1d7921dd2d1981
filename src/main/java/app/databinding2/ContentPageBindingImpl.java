/*
 * Keeps a page's app bar background and a trailing Space in step with a ScreenTimeViewModel.
 * setModel marks the model dirty. executeBindings then subscribes to the model's screen-time
 * LiveData as local field 0 and its lock-state StateFlow as local field 1, and reads their current
 * values. Later emissions come back through onFieldChange, which raises bit 1 or 2 so the next
 * pass refreshes just the color or just the Space. create maps the views and invalidates
 * everything, so the first pass subscribes to both sources.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.Converters;
import androidx.databinding.adapters.ViewBindingAdapter;
import androidx.lifecycle.LiveData;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.contentpage.ContentCardRecyclerView;
import com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout;
import app.content.ScreenTimeViewModel;
import kotlin.Lazy;
import kotlinx.coroutines.flow.StateFlow;
import app.torverel.util.ItemModel;

public final class ContentPageBindingImpl extends ContentPageBaseBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // Bits: 1 screen time data, 2 lock state, 4 model, 8 invalidate all
    public long dirtyFlags;
    // The space at slot 5: shown or hidden by the lock state.
    private android.widget.Space spaceView;

    public ContentPageBindingImpl(DataBindingComponent bindingComponent, View root, GreetingAppBarLayout contentPageBar, ConstraintLayout contentPage, CoordinatorLayout contentPageView, ContentCardRecyclerView contentList) {
        super(bindingComponent, root, contentPageBar, contentPage, contentPageView, contentList);
    }

    static {
        // Slots 3 to 5 are found by id; slots 0 to 2 are tagged.
        viewIdMap.put(R.id.contentPage, 3);
        viewIdMap.put(R.id.content_list, 4);
        viewIdMap.put(R.id.space, 5);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        int color;
        long dirty;
        int spaceVisibility;
        synchronized (this) {
            color = 0;
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        ScreenTimeViewModel screenTimeViewModel = this.model;
        int itemColor = 0;
        // Mask 15 means any of the four bits. Mask 13 leaves out the lock bit and mask 14 leaves
        // out the screen-time bit, so each source is read only when it changed, the model changed,
        // or everything was invalidated.
        if ((dirty & 15) != 0) {
            if ((dirty & 13) != 0) {
                // If the model or the LiveData is null, the registration receives null and the
                // color stays 0.
                LiveData liveData = screenTimeViewModel == null ? null : (LiveData) screenTimeViewModel.getScreenTimeFlowLazy().getValue();
                // Registering as local field 0 routes later LiveData changes to
                // onChangeScreenTime.
                updateLiveDataRegistration(0, liveData);
                ItemModel itemModel = liveData == null ? null : (ItemModel) liveData.getValue();
                if (itemModel != null) {
                    itemColor = itemModel.getColor();
                }
            }
            if ((dirty & 14) != 0) {
                StateFlow lockObject = screenTimeViewModel == null ? null : (StateFlow) screenTimeViewModel.getScreenTimeState().getValue();
                // Local field 1 routes later StateFlow emissions to onChangeLockObject.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, lockObject);
                // A null StateFlow or a null value unboxes to false.
                boolean safeUnbox = ViewDataBinding.safeUnbox(lockObject == null ? null : (Boolean) lockObject.getValue());
                if ((dirty & 14) != 0) {
                    dirty |= safeUnbox ? 32L : 16L;
                }
                // Locked (true) hides the Space with GONE (8); unlocked shows it with VISIBLE (0).
                spaceVisibility = safeUnbox ? 8 : 0;
                // The color comes only from the screen-time branch. When only the lock bit
                // changed, it stays 0, but the background is not written in that case.
                color = itemColor;
            } else {
                spaceVisibility = 0;
                color = itemColor;
            }
        } else {
            spaceVisibility = 0;
        }
        // For example, dirty 1 (a new screen-time value) writes only the background, dirty 2 only
        // toggles the Space, and dirty 8 writes both.
        if ((13 & dirty) != 0) {
            ViewBindingAdapter.setBackground(this.appBarLayout, Converters.convertColorToDrawable(color));
        }
        if ((dirty & 14) != 0) {
            this.spaceView.setVisibility(spaceVisibility);
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    @Override // androidx.databinding.ViewDataBinding
    public void invalidateAll() {
        synchronized (this) {
            // Bit 8 alone satisfies masks 13 and 14, so the next pass re-reads and re-registers
            // both sources.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    private boolean onChangeScreenTime(LiveData liveData, int fieldId) {
        // Only fieldId 0 marks bit 1; any other id returns false without marking anything.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeLockObject(StateFlow lockObject, int fieldId) {
        // Follows the same rule as onChangeScreenTime, but for bit 2.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        return true;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the LiveData and local field 1 is the StateFlow, as registered in
        // executeBindings.
        if (localFieldId != 0) {
            if (localFieldId != 1) {
                return false;
            }
            return onChangeLockObject((StateFlow) object, fieldId);
        }
        return onChangeScreenTime((LiveData) object, fieldId);
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // 24 is the id that setModel reports through notifyPropertyChanged.
        if (24 == variableId) {
            setModel((ScreenTimeViewModel) variable);
            return true;
        }
        return false;
    }

    @Override // app.databinding2.ContentPageBaseBinding
    public void setModel(ScreenTimeViewModel screenTimeViewModel) {
        this.model = screenTimeViewModel;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static ContentPageBindingImpl create(DataBindingComponent component, View view) {
        // Six slots. bindings[5] is the Space, which is kept in spaceView rather than in the base
        // binding.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, null, ContentPageBindingImpl.viewIdMap);
        com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout appbar = ((com.sec.android.app.torverel.contentpage.greeting.GreetingAppBarLayout) bindings[1]);
        androidx.constraintlayout.widget.ConstraintLayout contentPageRoot = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[4]);
        androidx.coordinatorlayout.widget.CoordinatorLayout rootLayout = ((androidx.coordinatorlayout.widget.CoordinatorLayout) bindings[3]);
        com.sec.android.app.torverel.contentpage.ContentCardRecyclerView recyclerview = ((com.sec.android.app.torverel.contentpage.ContentCardRecyclerView) bindings[2]);
        android.widget.Space viewEnd = ((android.widget.Space) bindings[5]);
        // Arguments pass by position: bindings[1], bindings[4], bindings[3] and bindings[2] fill
        // the four base-binding views.
        ContentPageBindingImpl binding = new ContentPageBindingImpl(component, view, appbar, contentPageRoot, rootLayout, recyclerview);
        binding.spaceView = viewEnd;
        binding.dirtyFlags = -1L;
        // The views found by binding tag have their tags cleared once they are mapped.
        binding.appBarLayout.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        binding.cardRecyclerView.setTag(null);
        binding.setRootTag(view);
        // Sets bit 8, so the first pass subscribes to both sources.
        binding.invalidateAll();
        return binding;
    }
}
