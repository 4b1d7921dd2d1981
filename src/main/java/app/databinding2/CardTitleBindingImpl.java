/*
 * Applies a title's text and color to its TextView. setTitle and setTitleColor store the value,
 * raise a dirty bit under the lock and request a rebind. executeBindings later takes and clears
 * the bits and writes only what changed, falling back to a color resource when titleColor is 0.
 * create maps the views, clears their binding tags and calls invalidateAll, so the first pass
 * writes both text and color.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.sec.android.app.torverel.R;

public final class CardTitleBindingImpl extends CardTitleBinding {
    public static final SparseIntArray viewIdMap = new SparseIntArray();
    // Bits: 1 title, 2 title color, 4 invalidate all
    public long dirtyFlags;

    /**
     * This constructor leaves dirtyFlags at 0 and requests no rebind; create sets up both.
     */
    public CardTitleBindingImpl(DataBindingComponent bindingComponent, View root, ImageView iconView, ConstraintLayout detailButton, TextView titleView) {
        super(bindingComponent, root, iconView, detailButton, titleView);
    }

    static {
        // Only slot 2 is found by id; slots 0 and 1 carry binding tags.
        viewIdMap.put(R.id.detail_button, 2);
    }

    @Override // androidx.databinding.ViewDataBinding
    public void executeBindings() {
        long dirty;
        // The bits are taken and cleared together under the lock, so a setter that runs meanwhile
        // sets its bit for the next pass instead of losing it.
        synchronized (this) {
            dirty = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        String title = this.title;
        int titleColor = this.titleColor;
        int textColor = 0;
        boolean hasTitleColor = false;
        // Mask 6 means the title-color bit (2) or the invalidate-all bit (4).
        if ((dirty & 6) != 0) {
            hasTitleColor = titleColor != 0;
            if ((dirty & 6) != 0) {
                dirty |= hasTitleColor ? 16 : 8;
            }
        }
        // For example, a titleColor of 0 makes hasTitleColor false, so the color comes from the
        // light card title color resource. Any nonzero titleColor is used as given.
        long colorDirty = dirty & 6;
        if (colorDirty != 0) {
            // Without an explicit color the default card title color is used
            textColor = hasTitleColor ? titleColor : ViewDataBinding.getColorFromResource(this.titleView, R.color.content_page_card_title_color_light);
        }
        // Mask 5 means the title bit (1) or invalidate-all (4), so setting only the color never
        // rewrites the text.
        if ((dirty & 5) != 0) {
            TextViewBindingAdapter.setText(this.titleView, title);
        }
        if (colorDirty != 0) {
            this.titleView.setTextColor(textColor);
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
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override // androidx.databinding.ViewDataBinding
    public boolean setVariable(int variableId, Object variable) {
        // 22 and 21 are the ids that setTitle and setTitleColor report through
        // notifyPropertyChanged; any other id returns false. Id 21 needs an Integer, and unboxing
        // a null one throws.
        if (22 == variableId) {
            setTitle((String) variable);
            return true;
        } else if (21 != variableId) {
            return false;
        } else {
            setTitleColor(((Integer) variable).intValue());
            return true;
        }
    }

    @Override // app.databinding2.CardTitleBinding
    public void setTitle(String title) {
        this.title = title;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(22);
        super.requestRebind();
    }

    @Override // app.databinding2.CardTitleBinding
    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        notifyPropertyChanged(21);
        super.requestRebind();
    }

    /**
     * Builds this binding on its layout's root view (moved here from DataBinderMapperImpl, which
     * can't reach ViewDataBinding's protected members).
     */
    public static CardTitleBindingImpl create(DataBindingComponent component, View view) {
        // Three slots: bindings[2] comes from viewIdMap, while bindings[0] and bindings[1] come
        // from binding tags.
        Object[] bindings = ViewDataBinding.mapBindings(component, view, 3, null, CardTitleBindingImpl.viewIdMap);
        android.widget.ImageView detailButton = ((android.widget.ImageView) bindings[2]);
        androidx.constraintlayout.widget.ConstraintLayout headerLayout = ((androidx.constraintlayout.widget.ConstraintLayout) bindings[0]);
        android.widget.TextView titleView = ((android.widget.TextView) bindings[1]);
        // Arguments go in by constructor position: bindings[2] becomes iconView and the slot-0
        // ConstraintLayout becomes detailButton.
        CardTitleBindingImpl binding = new CardTitleBindingImpl(component, view, detailButton, headerLayout, titleView);
        binding.dirtyFlags = -1L;
        // These two fields hold slots 0 and 1, the tagged views, so their tags are cleared once
        // they are mapped.
        binding.detailButton.setTag(null);
        binding.titleView.setTag(null);
        binding.setRootTag(view);
        binding.invalidateAll();
        return binding;
    }
}
