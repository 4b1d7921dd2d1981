/*
 * Shows a dialog of picture sources on top of this activity and returns the chosen picture, or a
 * delete outcome, to the caller through setResult. Gallery picks and crops of camera shots both
 * end in handleCroppedPhoto; clip art results are passed back unchanged. Intent extras decide
 * whether the clip-art and delete options appear and which title is shown. mOutputFile carries the
 * camera's target path across the capture round trip and is saved in instance state so recreation
 * keeps it. Dismissing the dialog without a choice finishes with RESULT_CANCELED.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import androidx.core.content.FileProvider;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import com.samsung.android.samsunganalytics.SALogUtil;
import com.sec.kidsplat.parentalcontrol.util.ContextUtils;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.PhotoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ChangeContactPictureActivity extends ActivityForKids implements DialogInterface.OnDismissListener {
    /**
     * A camera result leads to a second request, REQUEST_CODE_CROP_FROM_CAMERA, so crop results
     * come back under their own code.
     */
    private static final int REQUEST_CODE_CAMERA = 1;
    private static final int REQUEST_CODE_PICK_CROPPED_FROM_GALLERY = 2;
    private static final int REQUEST_CODE_PICK_CLIP_ART = 3;
    private static final int REQUEST_CODE_CROP_FROM_CAMERA = 4;
    private static final String URI_TAKE_PICTURE_FILE = "uriTakePictureFile";
    private static final String TAG = ChangeContactPictureActivity.class.getSimpleName();

    public static final String REQ_SELECTED_MENU = "req_selected_menu";
    public static final String EXTRA_CLIP_ART_MENU = "extra_clip_art_menu";
    public static final String REQ_REWARD_SCREEN = "req_reward_screen";
    public static final String REQ_DELETE_MENU = "req_delete_menu";

    /**
     * Indices of the dialog rows as createOptions adds them. With clip art off, delete sits at
     * index 2.
     */
    private static final int OPTION_IMAGE = 0;
    private static final int OPTION_TAKE_PICTURE = 1;
    private static final int OPTION_CLIP_ART = 2;
    private static final int OPTION_DELETE = 3;

    /**
     * Changed only when EXTRA_CLIP_ART_MENU is present in the intent.
     */
    boolean mIsClipArtEnabled = false;
    private Uri mOutputFile;
    /**
     * Set by any option tap so onDismiss does not finish the activity while the chosen flow runs.
     */
    boolean mCheck = false;
    /**
     * Flips on every tap. A tap that finds it false runs its option; the next tap only clears it.
     */
    boolean mOneClick = false;

    private boolean checkCameraHardware(Context context) {
        boolean result = context.getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_ANY);
        return result;
    }

    /**
     * Order is image, take picture, then optional clip art, then optional delete. For example,
     * delete allowed without clip art gives three rows, and the click handler reaches delete from
     * index 2 by falling through OPTION_CLIP_ART.
     */
    private String[] createOptions(boolean isDeleteAllowed, boolean isClipArtEnabled) {
        List<String> options = new ArrayList<String>();
        options.add(getString(2131230831));
        options.add(getString(2131230998));

        if (isClipArtEnabled) {
            options.add(getString(2131230825));
        }
        if (isDeleteAllowed) {
            options.add(getString(2131230956));
        }
        String[] optionsArray = new String[options.size()];
        options.toArray(optionsArray);

        return optionsArray;
    }

    final void delete() {
        // The delete outcome is RESULT_OK with no data, unlike picture outcomes, which return an
        // intent.
        setResult(RESULT_OK, null);
        finish();
    }

    /**
     * Makes sure the image Uri ends up under EXTRA_OUTPUT, copying it from getData() when only
     * that is set. With no Uri at all, the result already set stays in place. The
     * activity finishes in every case.
     */
    private void handleCroppedPhoto(Intent i) {
        // Without extras, a fresh Bundle lets a getData() Uri be copied in under EXTRA_OUTPUT.
        Bundle extras = i.getExtras() != null ? i.getExtras() : new Bundle();

        if (extras != null) {
            Uri croppedImageUri = (Uri) extras.get(MediaStore.EXTRA_OUTPUT);

            if (croppedImageUri != null) {
                // The Uri is already under EXTRA_OUTPUT, so the intent is returned unchanged.
                setResult(RESULT_OK, i);
            } else {
                Uri dataUri = i.getData();

                if (dataUri != null) {
                    extras.putParcelable(MediaStore.EXTRA_OUTPUT, dataUri);
                    i.putExtras(extras);
                    setResult(RESULT_OK, i);
                }
            }
        }

        finish();
    }

    final void pickCroppedPhoto() {
        try {
            Intent imageGallery = new Intent(Intent.ACTION_GET_CONTENT);
            // Creates a temp file path for the cropped result and passes it to the gallery through
            // addGalleryIntentExtras; an IOException here logs the error and finishes.
            String filePath = PhotoUtils.pathForCroppedPhoto(PhotoUtils.generateTempPhotoFileName(), getApplicationContext());
            File file = new File(filePath);
            Uri outputUri = Uri.fromFile(file);
            imageGallery.setPackage("com.sec.android.gallery3d");
            imageGallery.setType("image/*");
            imageGallery.putExtra("set-as-contactphoto", true);
            PhotoUtils.getInstance().addGalleryIntentExtras(imageGallery, outputUri, getApplicationContext());
            ContextUtils.safeStartActivityForResult(this, imageGallery, REQUEST_CODE_PICK_CROPPED_FROM_GALLERY);
        } catch (IOException e) {
            KidsLog.e(TAG, "Error accessing picture file", e);
            finish();
        }
    }

    private void requestCropImage(String outputPath) {
        // With a missing path or file there is nothing to crop, so it returns without starting a
        // crop or finishing.
        if (outputPath == null || outputPath.isEmpty()) {
            return;
        }

        File file = new File(outputPath);
        if (!file.exists()) {
            return;
        }

        Intent intent = PhotoUtils.getInstance().doCropPhoto(file, getApplicationContext());
        ContextUtils.safeStartActivityForResult(this, intent, REQUEST_CODE_CROP_FROM_CAMERA);
    }

    final void selectClipArt() {
        Intent i = new Intent(this, ClipArtActivity.class);
        startActivityForResult(i, REQUEST_CODE_PICK_CLIP_ART);
    }

    final void takePictureClick() {
        boolean isSupport = checkCameraHardware(getApplicationContext());
        if (isSupport) {
            try {
                Intent imageCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String filePath = PhotoUtils.pathForCroppedPhoto(PhotoUtils.generateTempPhotoFileName(), getApplicationContext());
                // Keeps a file Uri whose getPath later feeds requestCropImage, while the camera
                // receives a FileProvider content Uri for the same file, under authority package
                // name + ".fileprovider".
                mOutputFile = Uri.fromFile(new File(filePath));
                imageCapture.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(getApplicationContext(), getApplicationContext().getPackageName() + ".fileprovider", new File(filePath)));
                startActivityForResult(imageCapture, REQUEST_CODE_CAMERA);
            } catch (IOException e) {
                KidsLog.d(TAG, "Error accessing picture file");
                finish();
            }
        } else {
            Toast.makeText(getApplicationContext(), "Camera is not installed or disabled", Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sent after every camera return, whether OK or cancelled, and restricted to holders of
        // the named permission.
        if (requestCode == REQUEST_CODE_CAMERA) {
            Intent intent = new Intent("com.sec.kidsplat.parentalcontrol.intent.action.PARENTAL_CONTROL_RUN");
            intent.putExtra("parentalcontrol_running_state", true);
            sendBroadcast(intent, "com.samsung.torverel.PARENTALCONTROL_PERMISSION");
        }

        // Any result other than OK, for any request, cancels and finishes.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_CAMERA:
                    // After a recreation, mOutputFile comes from the saved state restored in
                    // onCreate.
                    requestCropImage(mOutputFile.getPath());
                    break;

                case REQUEST_CODE_CROP_FROM_CAMERA:
                case REQUEST_CODE_PICK_CROPPED_FROM_GALLERY:
                    handleCroppedPhoto(data);
                    break;

                case REQUEST_CODE_PICK_CLIP_ART:
                    setResult(RESULT_OK, data);
                    finish();
                    break;
            }
        } else {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean isDeleteAllowed = false;
        boolean isConselected = false;
        boolean isRewardScreen = false;
        Intent i = getIntent();

        isDeleteAllowed = i.getBooleanExtra(REQ_DELETE_MENU, false);
        isConselected = i.getBooleanExtra(REQ_SELECTED_MENU, false);
        isRewardScreen = i.getBooleanExtra(REQ_REWARD_SCREEN, false);
        if (i.hasExtra(EXTRA_CLIP_ART_MENU)) {
            mIsClipArtEnabled = i.getBooleanExtra(EXTRA_CLIP_ART_MENU, false);
        }

        final String[] textArray = createOptions(isDeleteAllowed, mIsClipArtEnabled);

        ArrayAdapter<String> options = new ArrayAdapter<String>(ChangeContactPictureActivity.this,
                2130903111, textArray);

        AlertDialog.Builder builder = new AlertDialog.Builder(ChangeContactPictureActivity.this);
        builder.setAdapter(options, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int item) {
                mCheck = true;
                dialog.dismiss();
                if (mOneClick) {
                    mOneClick = false;
                } else {
                    mOneClick = true;
                    // item is the tapped row's position in textArray.
                    switch (item) {
                        case OPTION_IMAGE:
                            SALogUtil.insertSALog("010", "0003");
                            pickCroppedPhoto();
                            break;
                        case OPTION_TAKE_PICTURE:
                            SALogUtil.insertSALog("010", "0004");
                            takePictureClick();
                            break;
                        case OPTION_CLIP_ART:
                            if (mIsClipArtEnabled) {
                                SALogUtil.insertSALog("010", "0005");
                                selectClipArt();
                                break;
                            }
                            // Without clip art, the third option is delete
                        case OPTION_DELETE:
                            SALogUtil.insertSALog("010", "0006");
                            delete();
                            break;
                    }
                    // A provisional OK with no data. When a picked or cropped image comes back,
                    // onActivityResult replaces it.
                    setResult(RESULT_OK);
                }

            }
        });

        // A contact selection or the reward screen gets one title; every other caller gets
        // another.
        if (isConselected || isRewardScreen) {
            builder.setTitle(2131230971);
            setTitle(2131230971);
        } else {
            builder.setTitle(2131231031);
            setTitle(2131231031);
        }

        // Restores the camera target so a crop can still be requested after recreation.
        if (savedInstanceState != null) {
            String fileName = savedInstanceState.getString(URI_TAKE_PICTURE_FILE);
            if (fileName != null) {
                mOutputFile = Uri.parse(fileName);
            }
        }

        builder.setOnDismissListener(this);
        builder.show();

        // Stays in effect until an option is tapped, so backing out of the dialog reports
        // cancellation.
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Once an option was tapped, the activity stays open waiting for that flow's result.
        if (!mCheck) {
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        // Saved only after takePictureClick has set the camera path.
        if (mOutputFile != null) {
            savedInstanceState.putString(URI_TAKE_PICTURE_FILE, mOutputFile.toString());
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
