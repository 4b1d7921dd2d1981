/*
 * Builds a dialog with no window title from a fixed layout holding a title, a text message or an
 * inflated custom body, and a negative and a positive button. The setter methods fill in text,
 * make the title and buttons visible, and store DialogInterface listeners. One shared click
 * handler routes taps on either button to its stored listener. Each title and button setter also
 * sets an accessibility description: the text followed by a localized role word. A layout listener
 * caps the height of any custom body.
 */
package com.sec.kidsplat.parentalcontrol.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sec.android.app.torverel.R;

public class CustomAlertDialog extends Dialog {
	private Context mContext;
	private TextView mTxtTitle, mTxtBody;
	private FrameLayout mLayoutBody;
	private ViewGroup mCustomBody;
	private DialogInterface.OnClickListener mBtnListenerPositive, mBtnListenerNegative;
    private TextView mBtnNegative, mBtnPositive;

	/**
	 * Passes the tapped button's view id as the which argument, not
	 * DialogInterface.BUTTON_POSITIVE or BUTTON_NEGATIVE, so listeners must compare it against
	 * R.id.alert_btnPositive and R.id.alert_btnNegative. With no listener set, a tap does nothing,
	 * and the handler never dismisses the dialog itself.
	 */
	View.OnClickListener mButtonHandler = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if ( v.equals(mBtnNegative) && (mBtnListenerNegative != null) ) {
				mBtnListenerNegative.onClick(CustomAlertDialog.this, R.id.alert_btnNegative);
			} else if ( v.equals(mBtnPositive) && (mBtnListenerPositive != null) ) {
				mBtnListenerPositive.onClick(CustomAlertDialog.this, R.id.alert_btnPositive);
			}
		}
	};
	public CustomAlertDialog(Context ctx) {
		super(ctx);
		mContext = ctx;
		// Must come before setContentView, because Android refuses window feature requests once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.custom_alert_dialog);
		mTxtTitle = (TextView)findViewById(R.id.alert_title);
		mTxtBody = (TextView)findViewById(R.id.alert_msg);
		mLayoutBody = (FrameLayout)findViewById(R.id.alert_body);
		mBtnNegative = (TextView)findViewById(R.id.alert_btnNegative);
		mBtnNegative.setOnClickListener(mButtonHandler);
		mBtnPositive = (TextView)findViewById(R.id.alert_btnPositive);
		mBtnPositive.setOnClickListener(mButtonHandler);
	}
	/**
	 * Hides the plain message and inflates the given layout into the body frame. Calling it twice
	 * adds a second body, and mCustomBody then points only to the latest one.
	 */
	public void setLayout(int layout) {
		mTxtBody.setVisibility(View.GONE);
		mCustomBody = (ViewGroup)getLayoutInflater().inflate(layout, null);
        mCustomBody.getViewTreeObserver().addOnGlobalLayoutListener(new OnViewGlobalLayoutListener(mCustomBody));             
		mLayoutBody.addView(mCustomBody);
	}

	/**
	 * Hides the whole button row; the buttons and their listeners stay set.
	 */
	public void diableButtons() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.buttons);
        layout.setVisibility(View.GONE);
    }
	
	/**
	 * Any id other than the title and the two buttons is looked up inside the custom body, so
	 * setLayout must have run first. The message view cannot be reached through this method.
	 */
	public View findView(int id) {
		View v = null;
		switch (id) {
		case R.id.alert_title:
			v = mTxtTitle;
			break;
		case R.id.alert_btnNegative:
			v = mBtnNegative;
			break;
		case R.id.alert_btnPositive:
			v = mBtnPositive;
			break;
		default:
			v = mCustomBody.findViewById(id);
			break;
		}
		return v;
	}
	public void setTitle(CharSequence msg) {
		mTxtTitle.setText(msg);
		mTxtTitle.setVisibility(View.VISIBLE);
		// The spoken description is the title, a comma, then the localized talkback title word.
		mTxtTitle.setContentDescription(msg+", "+mContext.getResources().getString(R.string.talkback_title));
	}
	public void setTitle(int msg) {
		mTxtTitle.setText(msg);
		mTxtTitle.setVisibility(View.VISIBLE);
		mTxtTitle.setContentDescription(mContext.getResources().getString(msg)+", "+mContext.getResources().getString(R.string.talkback_title));
	}
	public void setMessage(CharSequence msg) {
		mTxtBody.setText(msg);
	}
	public void setMessage(int msg) {
		mTxtBody.setText(msg);
	}
	public void setNegativeButton(CharSequence btnTitle, OnClickListener listener) {
		mBtnNegative.setVisibility(View.VISIBLE);
		mBtnNegative.setText(btnTitle);
		mBtnListenerNegative = listener;
		// The spoken description is the button text followed by the localized talkback button
		// word. The other button setters build it the same way.
		mBtnNegative.setContentDescription(btnTitle+", "+mContext.getResources().getString(R.string.talkback_button));
	}
	public void setNegativeButton(int btnTitle, OnClickListener listener) {
		mBtnNegative.setVisibility(View.VISIBLE);
		mBtnNegative.setText(btnTitle);
		mBtnListenerNegative = listener;
		mBtnNegative.setContentDescription(mContext.getResources().getString(btnTitle)+", "+mContext.getResources().getString(R.string.talkback_button));
	}
    public void setNegativeButton(int btnTitle, int width, OnClickListener listener) {
        mBtnNegative.setVisibility(View.VISIBLE);
        mBtnNegative.setText(btnTitle);
        mBtnListenerNegative = listener;        
        mBtnNegative.setContentDescription(mContext.getResources().getString(btnTitle)+", "+mContext.getResources().getString(R.string.talkback_button));
     
    }
	public void setPositiveButton(CharSequence btnTitle, OnClickListener listener) {
		mBtnPositive.setVisibility(View.VISIBLE);
		mBtnPositive.setContentDescription(btnTitle+", "+mContext.getResources().getString(R.string.talkback_button));
		mBtnPositive.setText(btnTitle);
		mBtnListenerPositive = listener;
	}
	public void setPositiveButton(int btnTitle, OnClickListener listener) {
		mBtnPositive.setVisibility(View.VISIBLE);
		mBtnPositive.setContentDescription(mContext.getResources().getString(btnTitle)+", "+mContext.getResources().getString(R.string.talkback_button));
		mBtnPositive.setText(btnTitle);
		mBtnListenerPositive = listener;
	}
    public void setPositiveButton(int btnTitle, int width, OnClickListener listener) {
        mBtnPositive.setVisibility(View.VISIBLE);
        mBtnPositive.setContentDescription(mContext.getResources().getString(btnTitle)+", "+mContext.getResources().getString(R.string.talkback_button));
        mBtnPositive.setText(btnTitle);
        mBtnListenerPositive = listener;
     
    }
 
  
      //ensure dialog has max height
        private static class OnViewGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
            /**
             * In pixels, the same unit that getHeight reports.
             */
            private final static int maxHeight = 2000;
            private View view;
            public OnViewGlobalLayoutListener(View viewToListen) { view = viewToListen; }
            /**
             * Runs on every layout pass, because the listener is never removed. Once the body is
             * taller than 2000 pixels, its layout params height is set to 2000: a measured 2400
             * becomes 2000, while 1500 is left alone.
             */
            public void onGlobalLayout() {
               if (view.getHeight() > maxHeight){
               view.getLayoutParams().height = maxHeight;
            }            
                }
        }
}
