/*
 * A number pad: init inflates the pad layout into this view and registers this class as click
 * listener on the ten digit keys and the delete key. Each click parses the clicked view's tag as
 * an integer and hands it, with the view, to the PinCodeCallBack, so setCallBack must be called
 * before any key is pressed. setNumberSize changes the text size of the digit keys only.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.sec.kidsplat.parentalcontrol.R;

public class PinCodeLayout extends RelativeLayout implements View.OnClickListener {
	public static final int PIN_CLEAR = -1;
	/**
	 * Digit keys in order, number_0 first; delete is not in this array, so setNumberSize never
	 * resizes it.
	 */
	private final int[] pinCode_ID = new int[] {R.id.number_0, R.id.number_1, R.id.number_2, R.id.number_3,
			R.id.number_4, R.id.number_5, R.id.number_6, R.id.number_7, R.id.number_8, R.id.number_9};
	private PinCodeCallBack mCallBack;
	private View mRoot;

	public PinCodeLayout(Context context) {
		super(context);
		init();
	}

	public PinCodeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public PinCodeLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// With attachToRoot true the pad's views become children of this layout and inflate
		// returns this layout, so later lookups search the whole pad.
		mRoot = LayoutInflater.from(getContext()).inflate(R.layout.layout_pin_code, this, true);
		for (int itemId : pinCode_ID) {
			View item = mRoot.findViewById(itemId);
			item.setOnClickListener(this);
		}
		View item = mRoot.findViewById(R.id.delete);
		item.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Keys are told apart by tag, not view ID; a missing tag throws NullPointerException and a
		// non-numeric one NumberFormatException.
		int itemID = Integer.valueOf(v.getTag().toString());
		mCallBack.onClickPinCode(v, itemID);
	}

	/**
	 * set call back
	 * @param callBack
	 */
	public void setCallBack(PinCodeCallBack callBack) {
		this.mCallBack = callBack;
	}

	/**
	 * set number size
	 * @param size
	 */
	public void setNumberSize(float size) {
		for (int itemId : pinCode_ID) {
			TextView tv = (TextView) mRoot.findViewById(itemId);
			// Size is in raw pixels, not sp, so passing 48 gives 48 px whatever the font scale.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
		}
	}

	public interface PinCodeCallBack {

	    /**
	     * called when pin code has clicked
	     * @param view
	     * @param itemID item id
	     */
		void onClickPinCode(View view, int itemID);
	}
}
