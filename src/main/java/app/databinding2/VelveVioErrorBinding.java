/*
 * Binds an error screen to a view model that exposes two state flows, an error code and a flag
 * telling whether a fallback is shown. executeBindings reads each flow and registers it, so later
 * emissions come back through onFieldChange. It builds the error text from the code, switches two
 * view groups by the fallback flag and fills the device-dependent texts. Dirty bits are 0x1 for
 * the error code, 0x2 for the fallback flag, 0x4 for the view model and 0x8 for a full refresh.
 * Each pass runs only the work whose bits are set.
 */
package app.databinding2;

import android.net.Uri;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewDataBindingKtx;
import androidx.databinding.adapters.TextViewBindingAdapter;

import app.prefs.DeviceInfo;
import app.bitmap.LocaleUtils;
import velvevio.VelveVioViewModel;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;

import com.sec.android.app.torverel.R;

public final class VelveVioErrorBinding extends PermissionItemBinding2 {

    public static final SparseIntArray viewsWithIds;

    static {
        viewsWithIds = new SparseIntArray();
        // These ids fill slots 6 to 10 of the array that create reads; slots 1 to 5 are not in
        // this table.
        viewsWithIds.put(R.id.dummy, 6);
        viewsWithIds.put(R.id.progress_bar_layout, 7);
        viewsWithIds.put(R.id.progress_bar_loading, 8);
        viewsWithIds.put(R.id.loading, 9);
        viewsWithIds.put(R.id.start_again_button, 10);
    }

    public long dirtyFlags;

    public VelveVioErrorBinding(DataBindingComponent component, View root, View view1, TextView firstLabel,
            TextView secondLabel, Group firstGroup, Group secondGroup, TextView thirdLabel, TextView zeroLabel) {
        super(component, root, view1, firstLabel, secondLabel, firstGroup, secondGroup, thirdLabel, zeroLabel);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // 24 is the only variable id accepted; any other id returns false.
        if (24 == variableId) {
            setViewModel((VelveVioViewModel) variable);
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void setViewModel(VelveVioViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x4 falls inside both the 0xd and the 0xe masks, so a new view model rebuilds
            // the error text and the group visibility. It does not reach the device texts, which
            // sit under 0x8.
            dirtyFlags |= 4;
        }
        notifyPropertyChanged(24);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field 0 is the error code flow and local field 1 the fallback flow, matching the
        // slots passed to updateStateFlowRegistration in executeBindings.
        switch (localFieldId) {
            case 0:
                return onChangeViewModelErrorCodeState((StateFlow) object, fieldId);
            case 1:
                return onChangeViewModelFallbackShown((StateFlow) object, fieldId);
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            // The flags are copied and cleared under the lock, so a change during the pass marks a
            // new rebind instead of being lost.
            this.dirtyFlags = 0;
        }
        VelveVioViewModel viewModel = this.viewModel;
        int firstGroupVisibility = 0;
        String subText = null;
        String errorText;
        int secondGroupVisibility;

        if ((dirtyFlags & 0xfL) != 0) {
            // Example: after invalidateAll the flags are 0x8, and 0x8 & 0xd is nonzero, so the
            // text is rebuilt. An error code emission alone gives 0x1, which also passes this
            // check but fails the 0xe and 0x8 checks below.
            if ((dirtyFlags & 0xdL) != 0) {
                MutableStateFlow viewModelErrorCodeState;
                if (viewModel != null) {
                    viewModelErrorCodeState = viewModel.getErrorCodeState();
                } else {
                    viewModelErrorCodeState = null;
                }
                // Ties local field 0 to the current flow, which is null when there is no view
                // model. Emissions then return through onFieldChange with id 0 and set bit 0x1.
                ViewDataBindingKtx.updateStateFlowRegistration(this, 0, viewModelErrorCodeState);
                Integer viewModelErrorCodeStateGetValue = viewModelErrorCodeState != null
                        ? (Integer) viewModelErrorCodeState.getValue()
                        : null;
                // With no view model or no flow, the code handed to the format call is null. The
                // error text is the localized error message followed by this formatted code.
                String errorString = firstLabel.getResources().getString(R.string.set_custom_apk_error_code, viewModelErrorCodeStateGetValue);
                errorText = LocaleUtils.INSTANCE.getLocalizedString(R.string.set_custom_apk_error_text) + errorString;
            } else {
                errorText = null;
            }
            long fallbackDirtyFlags = dirtyFlags & 0xeL;
            if (fallbackDirtyFlags != 0) {
                MutableStateFlow viewModelFallbackShown;
                if (viewModel != null) {
                    viewModelFallbackShown = viewModel.getFallbackShown();
                } else {
                    viewModelFallbackShown = null;
                }
                ViewDataBindingKtx.updateStateFlowRegistration(this, 1, viewModelFallbackShown);
                // safeUnbox turns a missing flow or a null value into false, so with no view model
                // the fallback counts as not shown.
                boolean viewModelFallbackShownGetValue = ViewDataBinding.safeUnbox(viewModelFallbackShown != null
                        ? (Boolean) viewModelFallbackShown.getValue()
                        : null);
                if (fallbackDirtyFlags != 0) {
                    dirtyFlags |= viewModelFallbackShownGetValue ? 0x220L : 0x110L;
                }
                // the first group shows the fallback, the second one hides while it is shown
                firstGroupVisibility = viewModelFallbackShownGetValue ? View.VISIBLE : View.GONE;
                secondGroupVisibility = viewModelFallbackShownGetValue ? View.GONE : View.VISIBLE;
            } else {
                secondGroupVisibility = 0;
            }
        } else {
            secondGroupVisibility = 0;
            errorText = null;
        }
        long deviceDirtyFlags = dirtyFlags & 0x8L;
        // Only invalidateAll sets 0x8, so the device-dependent texts are computed on a full
        // refresh and not on view model or flow changes.
        if (deviceDirtyFlags != 0) {
            Uri deviceInfoStoreUri = DeviceInfo.Companion.getStoreUri();
            com.bumptech.glide.d.E();
            boolean deviceInfoIsTablet = DeviceInfo.Companion.isTablet();
            if (deviceDirtyFlags != 0) {
                dirtyFlags |= deviceInfoIsTablet ? 128L : 64L;
            }
            // Tablets get the tablet sub text and other devices the phone one, both looked up
            // through LocaleUtils.
            subText = LocaleUtils.INSTANCE.getLocalizedString(deviceInfoIsTablet
                    ? R.string.set_custom_apk_error_sub_text_tablet
                    : R.string.set_custom_apk_error_sub_text_phone);
        }
        if ((dirtyFlags & 0xdL) != 0) {
            // Example: with flags 0x2 from a fallback emission, this block and the 0x8 block are
            // skipped, and only the group visibility is set.
            TextViewBindingAdapter.setText(this.firstLabel, errorText);
        }
        if ((dirtyFlags & 0x8L) != 0) {
            TextViewBindingAdapter.setText(this.secondLabel, subText);
            TextView zeroLabel = this.fourthLabel;
            // The title formats the localized app name into set_custom_apk_title.
            TextViewBindingAdapter.setText(zeroLabel,
                    zeroLabel.getResources().getString(R.string.set_custom_apk_title, LocaleUtils.INSTANCE.getLocalizedString(R.string.app_name)));
        }
        if ((dirtyFlags & 0xeL) != 0) {
            this.firstGroup.setVisibility(firstGroupVisibility);
            this.secondGroup.setVisibility(secondGroupVisibility);
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x8 matches every mask checked in executeBindings, so the next pass registers both
            // flows and sets every bound text and visibility.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    private boolean onChangeViewModelErrorCodeState(StateFlow ViewModelErrorCodeState, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Only field id 0 marks the error code dirty. Other ids return false, so no rebind
                // is requested for them.
                dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeViewModelFallbackShown(StateFlow ViewModelFallbackShown, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                // Same rule as above, but it sets bit 0x2 for the fallback flow.
                dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static VelveVioErrorBinding create(DataBindingComponent component, View view) {
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 11, null, VelveVioErrorBinding.viewsWithIds);
        android.view.View button = ((android.view.View) bindings[6]);
        android.widget.TextView velveVioErrorText = ((android.widget.TextView) bindings[2]);
        android.widget.TextView velveVioInfoText = ((android.widget.TextView) bindings[3]);
        androidx.constraintlayout.widget.Group velveVioInstall = ((androidx.constraintlayout.widget.Group) bindings[4]);
        android.widget.TextView velveVioInstallText = ((android.widget.TextView) bindings[9]);
        androidx.constraintlayout.widget.Group velveVioProgressGroup = ((androidx.constraintlayout.widget.Group) bindings[5]);
        android.widget.FrameLayout velveVioProgressLayout = ((android.widget.FrameLayout) bindings[7]);
        androidx.appcompat.widget.SeslProgressBar velveVioProgressbar = ((androidx.appcompat.widget.SeslProgressBar) bindings[8]);
        android.widget.TextView velveVioProgressbarText = ((android.widget.TextView) bindings[10]);
        android.widget.TextView title = ((android.widget.TextView) bindings[1]);
        // In constructor order, slot 6 becomes view1, slots 2 and 3 the first and second labels,
        // slots 4 and 5 the first and second groups, slot 10 the third label and slot 1 the
        // zeroLabel argument.
        VelveVioErrorBinding binding = new VelveVioErrorBinding(component, view, button, velveVioErrorText, velveVioInfoText, velveVioInstall, velveVioProgressGroup, velveVioProgressbarText, title);
        // Replaced straight away by invalidateAll's 0x8.
        binding.dirtyFlags = -1L;
        binding.firstLabel.setTag(null);
        binding.secondLabel.setTag(null);
        binding.firstGroup.setTag(null);
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        binding.secondGroup.setTag(null);
        binding.fourthLabel.setTag(null);
        // The root, the labels and the groups have their plain tags cleared before setRootTag
        // attaches the binding to the root.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
