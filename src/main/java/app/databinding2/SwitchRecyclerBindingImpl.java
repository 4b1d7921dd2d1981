/*
 * Concrete binding that keeps the switch bar in step with a LeftAppViewModel. setSwitchViewModel
 * stores the model and marks it dirty. executeBindings then reads isLeftApp, registers the model's
 * state flow as local field 0, and checks the switch from either isVerified or isDeleted of the
 * current UserProfile. It adds the model's lazyPage listener only when the model itself changed or
 * everything was invalidated. Later flow emissions come back through onFieldChange and re-evaluate
 * only the checked state.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import flow.StateReader;
import garririo.domain.model.UserProfile;
import app.viewmodel.LeftAppViewModel;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public final class SwitchRecyclerBindingImpl extends SwitchRecyclerBinding {
  public static final ViewDataBinding.IncludedLayouts INCLUDED_LAYOUTS;
  static {
    // Six slots; slot 2, a FrameLayout, includes empty_view, and the included binding goes to slot
    // 3.
    INCLUDED_LAYOUTS = new ViewDataBinding.IncludedLayouts(6);
    INCLUDED_LAYOUTS.setIncludes(2, new String[]{"empty_view"},
        new int[]{3}, new int[]{R.layout.empty_view});
  }

  public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
  static {
    // The container and the list take slots 4 and 5; slot 1, the switch bar, is found by its
    // mapping tag rather than by id.
    VIEW_ID_MAP.put(R.id.recyclerview_container, 4);
    VIEW_ID_MAP.put(R.id.recyclerview, 5);
  }

  /**
   * Bits: 0x1 flow emitted, 0x2 empty view changed, 0x4 view model set, 0x8 full invalidation.
   * executeBindings adds 0x10 or 0x20 to its local copy to choose which profile flag to read.
   */
  public long dirtyFlags;

  public SwitchRecyclerBindingImpl(DataBindingComponent _bindingComponent, View _root,
      SeslSwitchBar switchBar, EmptyViewBinding emptyView, RecyclerView recyclerView,
      RoundedCornerConstraintLayout rootLayout) {
    super(_bindingComponent, _root, switchBar, emptyView, recyclerView, rootLayout);
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (dirtyFlags != 0) {
        return true;
      }
    }
    // Also pending while the included empty view still has work.
    if (emptyView.hasPendingBindings()) {
      return true;
    }
    return false;
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
        // Replaces earlier bits with 0x8, which lies inside both the 0xd and 0xc masks, so the
        // next pass rereads the listener, the model state and the flow.
        dirtyFlags = 0x8L;
    }
    emptyView.invalidateAll();
    requestRebind();
  }

  @Override
  public final boolean setVariable(int variableId, Object variable)  {
    boolean variableSet = true;
    // Only variable id 24 is accepted, the same id notified in setSwitchViewModel; any other id
    // returns false to show that nothing was set.
    if (24 == variableId) {
      setSwitchViewModel((LeftAppViewModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public final void setSwitchViewModel(LeftAppViewModel switchViewModel) {
    this.switchViewModel = switchViewModel;
    synchronized(this) {
      // 0x4 makes the next pass reread the model's listener, isLeftApp and flow.
      dirtyFlags |= 0x4L;
    }
    // notifyPropertyChanged informs observers of this binding, and requestRebind schedules
    // executeBindings to apply the new model.
    notifyPropertyChanged(24);
    super.requestRebind();
  }

  @Override
  public final void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
    super.setLifecycleOwner(lifecycleOwner);
    // Forwarding the owner makes the included empty view observe under the same lifecycle.
    emptyView.setLifecycleOwner(lifecycleOwner);
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the state flow registered in executeBindings; 1 is the included empty view.
    switch (localFieldId) {
      case 0 :
        return onChangeSwitchViewModelFlow((StateReader) object, fieldId);
      case 1 :
        return onChangeEmptyView((EmptyViewBinding) object, fieldId);
    }
    return false;
  }
  private boolean onChangeSwitchViewModelFlow(StateReader SwitchViewModelFlow, int fieldId) {
    // Only the whole-object id 0 counts; it sets 0x1, so the next pass rereads the profile but not
    // the listener.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeEmptyView(EmptyViewBinding EmptyView, int fieldId) {
    // Sets 0x2, which lies outside 0xd, so the switch is left alone and only the included binding
    // runs.
    if (fieldId == 0) {
      synchronized(this) {
        dirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    // Copying and clearing under the lock means changes made during the pass set fresh bits for
    // the next one.
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = this.dirtyFlags;
      this.dirtyFlags = 0;
    }
    // These defaults apply when the model is null: an unchecked switch and a null listener.
    boolean SwitchViewModelIsLeftApp = false;
    LeftAppViewModel switchViewModel = this.switchViewModel;
    SeslSwitchBar.OnSwitchChangeListener androidxAppcompatWidgetSeslSwitchBarOnSwitchChangeListenerSwitchViewModelLazyPageGetValue = null;
    boolean switchViewModelFlowGetValueLeftAppChecked = false;
    boolean switchViewModelFlowGetValueOtherAppChecked = false;
    StateReader switchViewModelFlow = null;
    UserProfile switchViewModelFlowGetValue = null;
    boolean switchChecked = false;

    if ((dirtyFlags & 0xdL) != 0) {
      // 0xc means the model was replaced or everything was invalidated; only then is the listener
      // fetched and later added.
      if ((dirtyFlags & 0xcL) != 0 && switchViewModel != null) {
        // read switchViewModel.lazyPage
        androidxAppcompatWidgetSeslSwitchBarOnSwitchChangeListenerSwitchViewModelLazyPageGetValue = ((SeslSwitchBar.OnSwitchChangeListener) switchViewModel.lazyPage.getValue());
      }
      // A null model leaves isLeftApp false, which selects the isDeleted branch below.
      if (switchViewModel != null) {
        // read switchViewModel.isLeftApp
        SwitchViewModelIsLeftApp = switchViewModel.isLeftApp;
      }
      // 0x20 selects the left-app flag of the profile, 0x10 the other one
      if((dirtyFlags & 0xdL) != 0) {
        // Example: a newly set model gives flags 0x4; with isLeftApp true they become 0x24, so
        // only isVerified is read below.
        if(SwitchViewModelIsLeftApp) {
            dirtyFlags |= 0x20L;
        }
        else {
            dirtyFlags |= 0x10L;
        }
      }
    }
    // Entered whenever 0xd matched above, because one of 0x10 or 0x20 was then set.
    if ((dirtyFlags & 0x30L) != 0) {

        if (switchViewModel != null) {
          // read switchViewModel.flow
          switchViewModelFlow = switchViewModel.getFlow();
        }
        // Registers, replaces or, with null, drops the flow as local field 0, so that its
        // emissions reach onFieldChange.
        ViewDataBindingKtx.updateStateFlowRegistration(this, 0, (kotlinx.coroutines.flow.StateFlow) switchViewModelFlow);

        if (switchViewModelFlow != null) {
          // A null flow or a null value leaves both checked flags false.
          switchViewModelFlowGetValue = (UserProfile) switchViewModelFlow.getValue();
        }
        if ((dirtyFlags & 0x10L) != 0 && switchViewModelFlowGetValue != null) {
          // The other-app case takes isDeleted of the current profile.
          switchViewModelFlowGetValueOtherAppChecked = switchViewModelFlowGetValue.isDeleted();
        }
        if ((dirtyFlags & 0x20L) != 0 && switchViewModelFlowGetValue != null) {
          // The left-app case takes isVerified of the current profile.
          switchViewModelFlowGetValueLeftAppChecked = switchViewModelFlowGetValue.isVerified();
        }
    }

    // Picks the flag that matches isLeftApp; for example, isLeftApp false with a profile whose
    // isDeleted is true checks the switch.
    if ((dirtyFlags & 0xdL) != 0) {
      // read switchViewModel.isLeftApp ? switchViewModel.flow.getValue().leftAppChecked : switchViewModel.flow.getValue().otherAppChecked
      switchChecked = SwitchViewModelIsLeftApp ? switchViewModelFlowGetValueLeftAppChecked : switchViewModelFlowGetValueOtherAppChecked;
    }
    if ((dirtyFlags & 0xdL) != 0) {
      this.switchBar.setChecked(switchChecked);
    }
    if ((dirtyFlags & 0xcL) != 0) {
      // Guarded by 0xc, so flow emissions alone never add a listener.
      this.switchBar.addOnSwitchChangeListener(androidxAppcompatWidgetSeslSwitchBarOnSwitchChangeListenerSwitchViewModelLazyPageGetValue);
    }
    // Runs the included empty view's pending bindings after this binding's own.
    executeBindingsOn(emptyView);
  }

  /**
   * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
   * can't reach ViewDataBinding's protected members).
   */
  public static SwitchRecyclerBindingImpl create(DataBindingComponent component, View view) {
    // Six slots: 0 the root NestedScrollView, 1 the switch bar, 2 the FrameLayout holding the
    // include, 3 its EmptyViewBinding, and 4 and 5 from VIEW_ID_MAP.
    Object[] bindings = ViewDataBinding.mapBindings(component, view, 6, SwitchRecyclerBindingImpl.INCLUDED_LAYOUTS, SwitchRecyclerBindingImpl.VIEW_ID_MAP);
    androidx.appcompat.widget.SeslSwitchBar applySwitch = ((androidx.appcompat.widget.SeslSwitchBar) bindings[1]);
    EmptyViewBinding component0 = ((EmptyViewBinding) bindings[3]);
    androidx.recyclerview.widget.RecyclerView recyclerview = ((androidx.recyclerview.widget.RecyclerView) bindings[5]);
    com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout switchRecyclerLayout = ((com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout) bindings[4]);
    SwitchRecyclerBindingImpl binding = new SwitchRecyclerBindingImpl(component, view, applySwitch, component0, recyclerview, switchRecyclerLayout);
    binding.dirtyFlags = -1L;
    // This and the two casts below clear the mapping tags on the views found by tag: the switch
    // bar, the root and the include frame.
    binding.switchBar.setTag(null);
    // Makes this binding the container of the empty view, so the child's rebind requests go
    // through this binding.
    binding.setContainedBinding(binding.emptyView);
    ((androidx.core.widget.NestedScrollView) bindings[0]).setTag(null);
    ((android.widget.FrameLayout) bindings[2]).setTag(null);
    binding.setRootTag(view);
    // Replaces the -1 with 0x8, invalidates the child and schedules the first pass.
    binding.invalidateAll();
    return binding;
  }
}
