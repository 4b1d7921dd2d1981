/*
 * Shows an open-source license notice: onCreate picks one of two asset text files depending on
 * whether BaseActivityUtils reports a callable device, reads it whole into a string and puts it in
 * the legal-information text view. onResume stretches the window to full width and height.
 */
package com.sec.kidsplat.parentalcontrol.view;

import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

import java.io.IOException;
import java.io.InputStream;
import com.sec.kidsplat.parentalcontrol.R;

public class OpenSourceLicense extends ActivityForKids {
    static final String LICENSE_FILE_PATH = "opensource_license/NOTICE_license.txt";
    static final String LICENSE_WITH_KIDS_PHONE_FILE_PATH = "opensource_license/NOTICE_with_KidsPhone.txt";

    TextView licenseText;


    /**
     * Returns the asset's bytes decoded with the platform default charset; on an IOException it
     * prints the stack trace and returns null, which setText shows as empty text.
     */
    private String getLicenseText(String fileName) {
        String text = null;

        try (InputStream inputStream = getAssets().open(fileName)) {
            int size = inputStream.available();
            // The buffer is sized from available() and filled by one read call.
            byte[] buffer = new byte[size];

            if (size >= 0) {
                inputStream.read(buffer);
            }
            text = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_legal_information);

        licenseText = (TextView) findViewById(R.id.legal_information);

        // Callable devices get the notice file that includes the kids phone text; other devices
        // get the general notice.
        if (BaseActivityUtils.isCallableDevice()) {
            licenseText.setText(getLicenseText(LICENSE_WITH_KIDS_PHONE_FILE_PATH));
        } else {
            licenseText.setText(getLicenseText(LICENSE_FILE_PATH));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        final Window window = this.getWindow();
        if (window != null) {
            // Applied on each resume so the window fills its parent both ways.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        }
    }
}
