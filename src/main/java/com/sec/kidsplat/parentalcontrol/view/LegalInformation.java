/*
 * Shows the about text from a string resource in the legal-information layout, which
 * OpenSourceLicense also uses.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.os.Bundle;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.sec.kidsplat.parentalcontrol.R;

public class LegalInformation extends ActivityForKids {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_legal_information);

		TextView textView = (TextView)findViewById(R.id.legal_information);
		textView.setText(R.string.pc_paragraph_about);
	}

}
