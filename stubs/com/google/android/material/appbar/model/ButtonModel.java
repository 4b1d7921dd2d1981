// Stand-in for the vendor's material app-bar button model: a button's click listener.
package com.google.android.material.appbar.model;

public class ButtonModel {
    public AppBarModel.OnClickListener clickListener;
}
