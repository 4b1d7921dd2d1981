/*
 * Callback that PrevNextButtonLayout calls when its next or complete button is clicked.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.view.View;

public interface PrevNextButtonLayout$PrevNextButtonCallBack {
    void onClickNextButton(View view);
}
