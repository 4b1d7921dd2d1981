/*
 * Binding for fragment_change_friend with no variables or expressions. create resolves six views
 * by id and hands them to RandomPreviewBaseBinding. A one-bit dirty flag lets the library's rebind
 * cycle run even though there is nothing to apply.
 */
package app.databinding2;

import androidx.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public final class RandomPreviewBinding extends RandomPreviewBaseBinding {

    /**
     * Slots 1 to 6 are found by id, and slot 0 is the tagged root, which is why create asks for 7
     * slots.
     */
    public static final SparseIntArray viewIndexes;

    static {
        viewIndexes = new SparseIntArray();
        viewIndexes.put(R.id.preview, 1);
        viewIndexes.put(R.id.chooser, 2);
        viewIndexes.put(R.id.recyclerView, 3);
        viewIndexes.put(R.id.random_item_view, 4);
        viewIndexes.put(R.id.random_image, 5);
        viewIndexes.put(R.id.random_selected_image, 6);
    }

    public long dirtyFlags;

    public RandomPreviewBinding(DataBindingComponent bindingComponent, View root_, RoundedCornerConstraintLayout preview,
                                LottieAnimationView chooser, ImageView randomImage, ConstraintLayout randomItemView,
                                ImageView randomSelectedImage, RecyclerView recyclerView) {
        super(bindingComponent, root_, preview, chooser, randomImage, randomItemView, randomSelectedImage, recyclerView);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // With no expressions, running bindings only clears the pending bit.
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 1 marks a pending pass; hasPendingBindings reports true until executeBindings clears
            // it.
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Returns true for every id without storing the value.
        return true;
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static RandomPreviewBinding create(DataBindingComponent component, View view) {
        // mapBindings returns a 7-entry array. Each slot is cast to the type of the constructor
        // parameter it fills, so a view of a different type there throws ClassCastException.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 7, null, RandomPreviewBinding.viewIndexes);
        com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout appChooserLayout = ((com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout) bindings[2]);
        com.airbnb.lottie.LottieAnimationView cardBackground = ((com.airbnb.lottie.LottieAnimationView) bindings[1]);
        android.widget.ImageView friendAddImage = ((android.widget.ImageView) bindings[5]);
        androidx.constraintlayout.widget.ConstraintLayout friendAddLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[4]);
        android.widget.ImageView friendCloseImage = ((android.widget.ImageView) bindings[6]);
        androidx.recyclerview.widget.RecyclerView randomFriends = ((androidx.recyclerview.widget.RecyclerView) bindings[3]);
        RandomPreviewBinding binding = new RandomPreviewBinding(component, view, appChooserLayout, cardBackground, friendAddImage, friendAddLayout, friendCloseImage, randomFriends);
        // Every bit is set before invalidateAll replaces it with 1 and requests the first pass.
        binding.dirtyFlags = -1L;
        ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]).setTag(null);
        // Marks the root view as owned by this binding after its mapping tag has been cleared.
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
