/*
 * Abstract binding for fragment_change_friend. It holds a rounded preview container, a Lottie
 * chooser animation, a random item layout with its two images, and a recycler view, and declares
 * no bound variables. Its static inflate goes through DataBindingUtil, so the concrete subclass is
 * chosen by the layout id.
 */
package app.databinding2;

import android.view.View;
import com.sec.android.app.torverel.R;
import androidx.databinding.DataBindingUtil;
import android.view.ViewGroup;
import android.view.LayoutInflater;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.parentalcontrol.common.ui.RoundedCornerConstraintLayout;

public abstract class RandomPreviewBaseBinding extends ViewDataBinding {

    public static final int NONE;

    public final RoundedCornerConstraintLayout preview;

    public final LottieAnimationView chooser;

    public final ImageView randomImage;

    public final ConstraintLayout randomItemView;

    public final ImageView randomSelectedImage;

    public final RecyclerView recyclerView;

    static {
        NONE = 0;
    }

    public RandomPreviewBaseBinding(DataBindingComponent bindingComponent, View root_, RoundedCornerConstraintLayout preview,
                                    LottieAnimationView chooser, ImageView randomImage, ConstraintLayout randomItemView,
                                    ImageView randomSelectedImage, RecyclerView recyclerView) {
        // The 0 declares no observable local fields for the subclass.
        super((Object) bindingComponent, root_, 0);
        this.preview = preview;
        this.chooser = chooser;
        this.randomImage = randomImage;
        this.randomItemView = randomItemView;
        this.randomSelectedImage = randomSelectedImage;
        this.recyclerView = recyclerView;
    }

    /**
     * Inflates fragment_change_friend through the data binding mapper.
     */
    public static RandomPreviewBaseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The return type is inferred from this signature, so a mapper result of another binding
        // type throws ClassCastException here.
        return DataBindingUtil.inflate(inflater, R.layout.fragment_change_friend, parent, attachToParent);
    }
}
