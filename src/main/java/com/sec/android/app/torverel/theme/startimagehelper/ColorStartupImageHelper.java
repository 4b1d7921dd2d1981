/*
 * Builds a startup image from the theme's apps_background color. The "start_image_value"
 * preference records the color last applied, and isValidStartupImage compares it with the current
 * color. An empty marker file named after the color, inside the theme's startup folder, shows that
 * the image already exists. When the marker is absent, the folder is wiped, the marker is created,
 * and a 10x10 bitmap filled with the color is copied as startup images 1 and 2. A color of 0,
 * which getColor returns when no themed color exists, resets to the default image instead.
 */
package com.sec.android.app.torverel.theme.startimagehelper;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.StartupImageUtils;
import com.sec.android.app.torverel.theme.resourcegetter.ColorDrawableGetter;
import com.sec.android.app.torverel.theme.resourcegetter.ImageGetter;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.utils.KidsLog;

import java.io.File;
import java.io.IOException;

public class ColorStartupImageHelper extends StartupImageHelper {
    private static final String TAG = ColorStartupImageHelper.class.getSimpleName();
    private ColorDrawableGetter mGetter;

    ColorStartupImageHelper(ImageGetter getter) {
        super(getter.getThemeName());
        // Throws ClassCastException for any other getter type. StartupImageHelperFactory only
        // passes a ColorDrawableGetter here.
        mGetter = (ColorDrawableGetter) getter;
    }

    @Override
    public boolean isValidStartupImage() {
        // The preference defaults to -1 when unset, so the first check fails and the image is
        // built.
        return mGetter.getColor(R.drawable.apps_background) ==
                PreferencesHelper.getIntPrefs(mContext, "start_image_value", -1);
    }

    @Override
    public void setStartupImage() {
        int color = mGetter.getColor(R.drawable.apps_background);
        // A real color equal to 0 (fully transparent black) also takes this branch.
        if (color == 0) {   //Color값 없을 경우 Default값 세팅
            StartupImageUtils.resetStartupImage(mContext);
            PreferencesHelper.setIntPrefs(mContext, "start_image_value", 0);
        } else {
            boolean isSameColor = false;

            //ColorFile Name 구성
            String startupImageFilePath = getStartupImageFilePath();
            // The color is appended as a signed decimal. For opaque blue 0xFF0000FF in theme
            // "blue", the path ends in "blue/-16776961".
            String colorFilePath = startupImageFilePath + color;

            //동일한 색상의 color 파일이 없다면 새로운 파일 생성
            if (!FileUtils.isFileExists(colorFilePath)) {
                // Wiping the whole folder removes older colors' markers, so one marker is left at
                // most.
                FileUtils.deleteRecursiveFile(startupImageFilePath); //startupImageFilePath 자체를 지우고 새로 만듬.
                FileUtils.makeDirectory(startupImageFilePath);
                //color 파일 새로 생성
                File file = FileUtils.createFile(colorFilePath);
                try {
                    // A failure is only logged. The image is still drawn, but without the marker
                    // the next call redraws it.
                    file.createNewFile();
                } catch (IOException e) {
                    KidsLog.w(TAG, "setStartupImage() color file creation failed");
                }
            } else {
                isSameColor = true;
            }

            if (!isSameColor) {
                // 바꾸려는 Color의 파일이 없었을 경우
                // 10X10픽셀 ARGB_8888의 비트맵 생성
                Bitmap bitmap = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
                // If the bitmap is not valid, drawing is skipped and the flow goes on to save the
                // color.
                if (BitmapUtils.isValidBitmap(bitmap)) {
                    try {
                        Canvas canvas = new Canvas(bitmap);
                        canvas.drawColor(color);
                        StartupImageUtils.copyStartupImage(mContext, bitmap, mThemeName, 1);
                        StartupImageUtils.copyStartupImage(mContext, bitmap, mThemeName, 2);
                    } catch (Exception e) {
                        KidsLog.w(TAG, "setStartupImage()" + e.getMessage());
                        // Removing the marker and returning before the preference is saved makes
                        // the next call rebuild the image.
                        FileUtils.deleteRecursiveFile(colorFilePath);
                        return;
                    }
                }
            }
            // Saved before super, which applies the image from the theme folder and records the
            // current dark mode.
            PreferencesHelper.setIntPrefs(mContext, "start_image_value", color);
            super.setStartupImage();
        }
    }
}
