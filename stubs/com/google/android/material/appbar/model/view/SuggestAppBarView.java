// Stand-in for the vendor's material suggestion card in the app bar: its two click hooks, which hand
// the click to the button's or the card's listener.
package com.google.android.material.appbar.model.view;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.appbar.model.AppBarModel;
import com.google.android.material.appbar.model.ButtonModel;

public class SuggestAppBarView extends FrameLayout {
    public SuggestAppBarView(Context context) {
        super(context);
    }

    public static void a(ButtonModel button, SuggestAppBarView appBarView, View view) {
        if (button.clickListener != null) {
            button.clickListener.onClick(view);
        }
    }

    public static void b(AppBarModel.OnClickListener listener, SuggestAppBarView appBarView, View view) {
        listener.onClick(view);
    }
}
