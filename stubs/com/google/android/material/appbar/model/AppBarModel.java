// Stand-in for the vendor's material app-bar model (a card shown in the app bar): only its click
// listener type.
package com.google.android.material.appbar.model;

import android.view.View;

public abstract class AppBarModel {
    public interface OnClickListener {
        void onClick(View view);
    }
}
