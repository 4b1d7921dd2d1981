package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.airbnb.lottie.LottieAnimationView;
import com.sec.android.app.torverel.R;

/**
 * View binding of fragment_change_friend: the friend preview, the friend grid and the random
 * choice.
 */
public final class FragmentChangeFriendBinding implements ViewBinding {
    private final ConstraintLayout rootView;
    public final LottieAnimationView chooser;
    public final View preview;
    public final RecyclerView recyclerView;
    public final ImageView randomImage;
    public final View randomOverlay;
    public final View randomButton;

    private FragmentChangeFriendBinding(ConstraintLayout rootView, LottieAnimationView chooser,
                                        View preview, RecyclerView recyclerView, ImageView randomImage,
                                        View randomOverlay, View randomButton) {
        this.rootView = rootView;
        this.chooser = chooser;
        this.preview = preview;
        this.recyclerView = recyclerView;
        this.randomImage = randomImage;
        this.randomOverlay = randomOverlay;
        this.randomButton = randomButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static FragmentChangeFriendBinding inflate(LayoutInflater inflater, ViewGroup parent,
                                                      boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_change_friend, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentChangeFriendBinding bind(View root) {
        return new FragmentChangeFriendBinding((ConstraintLayout) root,
                root.findViewById(R.id.chooser),
                root.findViewById(R.id.preview),
                root.findViewById(R.id.recycler_view),
                root.findViewById(R.id.random_image),
                root.findViewById(R.id.random_overlay),
                root.findViewById(R.id.random_button));
    }
}
