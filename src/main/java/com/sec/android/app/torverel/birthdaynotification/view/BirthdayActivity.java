/*
 * Shows a birthday greeting for the current kid user, for a cartoon character, or for the kid and
 * then the character, chosen by the EXTRA_BIRTHDAY_TYPE intent extra. On the first successful
 * resume, setViews looks up the views, handleIntent fills the name, photo and decorations from the
 * user-info content provider, and setAnimations starts the cloud intro and the fade-ins and wires
 * the close button. A close click either plays the cloud-out animation, whose end finishes the
 * activity, or, for the combined type, switches the UI to the character and replays the intro.
 * Home and back key events are requested while the activity lives and released on destroy or on
 * Home.
 */
package com.sec.android.app.torverel.birthdaynotification.view;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.birthdaynotification.util.CommonDataUtils;
import com.sec.android.app.torverel.birthdaynotification.util.SoundManager;
import com.sec.android.app.torverel.birthdaynotification.util.UserUtils;
import com.sec.kidsplat.parentalcontrol.controller.ActivityForKids;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.UserInfoContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;
import com.sec.garririo.utils.KidsLog;
import com.samsung.android.compat.SemView;

public class BirthdayActivity extends ActivityForKids {
    /**
     * Paint alpha for compositing the profile photo; 255 is fully opaque, so the source image is
     * drawn without transparency.
     */
    private static final int ALPHA = 255;
    private static final String KIDS_HOME_MODE_CHANGE_EXTRA = "kidsmode";
    /**
     * Only receivers holding this permission get the closed broadcast sent from onPause.
     */
    private static final String PARENTAL_CONTROL_PERMISSION = "com.samsung.torverel.PARENTALCONTROL_PERMISSION";
    private static final String TAG = BirthdayActivity.class.getSimpleName();
    ImageView mBackgroundProfilePhoto;
    Animation mButtonAnimation;
    ImageView mButtonClose;
    ImageView mCakeChild;
    Animation mCloudAnimation;
    Animation mCloudAnimationFadeOut;
    private static final int DELAY_CLICK_CLOSE_BUTTON = 500;
    ImageView mHatChild;
    ViewGroup mIVCloud;
    ImageView mIVProfilePhoto;
    ImageView mImgProfileMask;
    private Animation mFadeInAnimation;
    Animation mFadeOutAnimation;
    /**
     * Raw photo column of the current user, filled as a side effect of getKidName and read by
     * getKidPhoto, so getKidName must run first. It holds a '@'-prefixed resource id, a file path,
     * or a blank value.
     */
    private String mKidPhoto;
    TextView mProfileName;
    /**
     * Set by populateUI for the combined kid-and-character type. The first close click clears it
     * and shows the character instead of closing, so only the second click closes.
     */
    boolean mNeedToShowCharacter = false;
    /**
     * When true, populateUI shows the decoded bitmap as it is instead of compositing it onto the
     * profile background and mask.
     */
    private boolean mIsDefaultPhoto = false;
    ImageView mSurpriseBirthday;
    Handler playAnimationInHandle;
    Handler playCloudInHandler;
    TextView tvHappyBirthday;
    /**
     * Size in pixels of the composited profile photo and of the scaled mask, read from dimension
     * resources in onCreate and truncated to int.
     */
    private int photoFrameWidth;
    private int photoFrameHeight;
    /**
     * Guards the one-time setup in onResume. It is set only after all three setup steps return, so
     * a failed setup is tried again on the next resume.
     */
    private boolean mAnimationsStarted = false;

    /**
     * Looks up the views and loads the five animations. mProfileName and tvHappyBirthday are not
     * found here but in populateUI.
     */
    private void setViews(Context context) {
        this.mIVCloud = (ViewGroup) findViewById(R.id.iv_cloud);
        this.mButtonClose = (ImageView) findViewById(R.id.btn_close);
        if (this.mButtonClose != null) {
            SemView.semSetHoverPopupType(this.mButtonClose, 0);
        }
        this.mIVProfilePhoto = (ImageView) findViewById(R.id.iv_kid_image);
        this.mImgProfileMask = (ImageView) findViewById(R.id.iv_profile_photo_mask);
        this.mFadeOutAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_out_anim);
        this.mCloudAnimation = AnimationUtils.loadAnimation(context, R.anim.rotate_cloud_in);
        this.mCloudAnimationFadeOut = AnimationUtils.loadAnimation(context, R.anim.rotate_cloud_out);
        this.mButtonAnimation = AnimationUtils.loadAnimation(context, R.anim.close_button_anim);
        this.mFadeInAnimation = AnimationUtils.loadAnimation(context, R.anim.fade_in_anim);
        this.mHatChild = (ImageView) findViewById(R.id.iv_birthday_hat_child);
        this.mCakeChild = (ImageView) findViewById(R.id.iv_birthday_cake_child);
        this.mSurpriseBirthday = (ImageView) findViewById(R.id.iv_birthday_surprise);
        this.mBackgroundProfilePhoto = (ImageView) findViewById(R.id.iv_background);
    }

    /**
     * No-op listener base, so the anonymous subclasses in setAnimations override only the
     * callbacks they need.
     */
    private class CloudAnimationListener implements Animation.AnimationListener {
        public void onAnimationEnd(Animation animation) {
        }

        public void onAnimationRepeat(Animation animation) {
        }

        public void onAnimationStart(Animation animation) {
        }

        private CloudAnimationListener() {
        }
    }

    /**
     * Must run after handleIntent, because it uses mProfileName and tvHappyBirthday without null
     * checks, and those are only looked up in populateUI. onResume keeps that order.
     */
    private void setAnimations() {
        if (this.mCloudAnimationFadeOut != null) {
            this.mCloudAnimationFadeOut.setFillEnabled(true);
            this.mCloudAnimationFadeOut.setFillAfter(true);
            // Ending the cloud-out animation is what finishes the activity. The fill-after
            // settings keep the cloud in its final state until then.
            this.mCloudAnimationFadeOut.setAnimationListener(new CloudAnimationListener() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    BirthdayActivity.this.finish();
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    SoundManager.getInstance().playCouldOut();
                }
            });
        }
        if (this.mCloudAnimation != null) {
            this.mCloudAnimation.setFillEnabled(true);
            this.mCloudAnimation.setFillAfter(true);
            this.mCloudAnimation.setAnimationListener(new CloudAnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // The cloud-in sound is posted 1000 ms after the animation starts rather than
                    // played at once.
                    BirthdayActivity.this.playCloudInHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            SoundManager.getInstance().playCouldIn();
                        }
                    }, 1000);
                }
            });
        }
        if (this.mIVCloud != null) {
            // The cloud intro starts only when both cloud animations loaded, so the close path
            // always has a fade-out to finish with.
            if (!(this.mCloudAnimationFadeOut == null || this.mCloudAnimation == null)) {
                this.mIVCloud.startAnimation(this.mCloudAnimation);
            }
            if (this.mFadeInAnimation != null) {
                // One shared fade-in Animation instance is attached to every greeting view, so
                // they all run the same timing.
                this.mIVProfilePhoto.setAnimation(this.mFadeInAnimation);
                this.mProfileName.setAnimation(this.mFadeInAnimation);
                this.tvHappyBirthday.setAnimation(this.mFadeInAnimation);
            }
            if (this.mBackgroundProfilePhoto != null && this.mFadeInAnimation != null) {
                this.mBackgroundProfilePhoto.setAnimation(this.mFadeInAnimation);
            }
            if (!(this.mSurpriseBirthday == null || this.mFadeInAnimation == null)) {
                this.mSurpriseBirthday.setAnimation(this.mFadeInAnimation);
            }
            if (!(this.mHatChild == null || this.mFadeInAnimation == null)) {
                this.mHatChild.setAnimation(this.mFadeInAnimation);
            }
            if (!(this.mCakeChild == null || this.mFadeInAnimation == null)) {
                this.mCakeChild.setAnimation(this.mFadeInAnimation);
            }
            if (!(this.mImgProfileMask == null || this.mFadeInAnimation == null)) {
                this.mImgProfileMask.setAnimation(this.mFadeInAnimation);
            }
        }
        if (this.mButtonClose != null) {
            this.mButtonClose.setOnClickListener(new View.OnClickListener() {
                static final int alphaDismissView = 0;

                // Starts the close animations on the button and cloud. For the combined type it
                // then restarts both with the intro animations, which replaces the fade-outs just
                // started, so the cloud-out end listener never fires and the activity stays open
                // showing the character.
                private void closeOrShowBirthday() {
                    BirthdayActivity.this.mButtonClose.startAnimation(BirthdayActivity.this.mFadeOutAnimation);
                    BirthdayActivity.this.mIVCloud.startAnimation(BirthdayActivity.this.mCloudAnimationFadeOut);
                    if (BirthdayActivity.this.mNeedToShowCharacter) {
                        BirthdayActivity.this.mNeedToShowCharacter = false;
                        BirthdayActivity.this.mButtonClose.startAnimation(BirthdayActivity.this.mButtonAnimation);
                        BirthdayActivity.this.mIVCloud.startAnimation(BirthdayActivity.this.mCloudAnimation);
                        BirthdayActivity.this.populateUI(BirthdayActivity.this.getApplicationContext(), CommonDataUtils.BirthdayType.CHARACTER);
                        return;
                    }
                    // Final close: every greeting view fades to alpha 0 while the cloud-out
                    // animation runs, and that animation's end finishes the activity.
                    BirthdayActivity.this.mIVProfilePhoto.animate().alpha((float) alphaDismissView).start();
                    BirthdayActivity.this.mProfileName.animate().alpha((float) alphaDismissView).start();
                    BirthdayActivity.this.tvHappyBirthday.animate().alpha((float) alphaDismissView).start();
                    if (BirthdayActivity.this.mHatChild != null) {
                        BirthdayActivity.this.mHatChild.animate().alpha((float) alphaDismissView).start();
                    }
                    if (BirthdayActivity.this.mCakeChild != null) {
                        BirthdayActivity.this.mCakeChild.animate().alpha((float) alphaDismissView).start();
                    }
                    if (BirthdayActivity.this.mSurpriseBirthday != null) {
                        BirthdayActivity.this.mSurpriseBirthday.animate().alpha((float) alphaDismissView).start();
                    }
                    if (BirthdayActivity.this.mBackgroundProfilePhoto != null) {
                        BirthdayActivity.this.mBackgroundProfilePhoto.animate().alpha((float) alphaDismissView).start();
                    }
                    if (BirthdayActivity.this.mImgProfileMask != null) {
                        BirthdayActivity.this.mImgProfileMask.animate().alpha((float) alphaDismissView).start();
                    }
                }

                // Disables the button for 500 ms so a double tap cannot start the close sequence
                // twice. The delayed runnable re-enables it.
                public void onClick(View v) {
                    BirthdayActivity.this.mButtonClose.setEnabled(false);
                    closeOrShowBirthday();
                    BirthdayActivity.this.playAnimationInHandle.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Drops any other pending callbacks on this handler before re-enabling
                            // the button.
                            BirthdayActivity.this.playAnimationInHandle.removeCallbacksAndMessages(null);
                            BirthdayActivity.this.mButtonClose.setEnabled(true);
                        }
                    }, 500);
                }
            });
            this.mButtonClose.setOnTouchListener(new View.OnTouchListener() {
                // Tints the button with the touch color on ACTION_DOWN (0) and clears the tint on
                // ACTION_UP (1).
                public boolean onTouch(View v, MotionEvent event) {
                    if (v instanceof ImageView) {
                        ImageView view = (ImageView) v;
                        if (event.getActionMasked() == 0) {
                            view.setColorFilter(BirthdayActivity.this.getResources().getColor(R.color.birthday_button_touch_color));
                        } else if (event.getActionMasked() == 1) {
                            view.setColorFilter(Color.TRANSPARENT);
                        }
                    }
                    // Returning false leaves the event unconsumed, so the click listener still
                    // receives the tap.
                    return false;
                }
            });
            // Plays the button's entrance animation once it is wired.
            this.mButtonClose.startAnimation(this.mButtonAnimation);
        }
    }

    /**
     * Hides both hat and cake first, so a repeat call with another type never leaves a stale
     * decoration. CHARACTER shows only the cake, KID and KID_AND_CHARACTER show cake and hat, and
     * any other value leaves both hidden.
     */
    private void showHatAndCake(CommonDataUtils.BirthdayType birthdayType) {
        resetDefaultViews();
        switch (birthdayType) {
            case CHARACTER:
                if (this.mCakeChild != null) {
                    this.mCakeChild.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            case KID_AND_CHARACTER:
            case KID:
                if (this.mCakeChild != null) {
                    this.mCakeChild.setVisibility(View.VISIBLE);
                }
                if (this.mHatChild != null) {
                    this.mHatChild.setVisibility(View.VISIBLE);
                    return;
                }
                return;
            default:
                return;
        }
    }

    private void resetDefaultViews() {
        if (this.mCakeChild != null) {
            this.mCakeChild.setVisibility(View.INVISIBLE);
        }
        if (this.mHatChild != null) {
            this.mHatChild.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        KidsLog.d(TAG, "onCreate");
        setContentView(R.layout.activity_birthday_content);
        // Touches outside the window do not finish the activity, so only the close button, Home or
        // a mode change can end it.
        setFinishOnTouchOutside(false);
        // Asks for Home and Back key events to be delivered to this activity; onDestroy and
        // onKeyDown release them.
        disableKeys();
        CommonDataUtils.setScreenOrientation(this, this);
        // Both handlers are created in onCreate and so post to the main thread, where the sound
        // and button callbacks touch views and playback.
        this.playCloudInHandler = new Handler();
        this.playAnimationInHandle = new Handler();
        this.photoFrameWidth = (int) getResources().getDimension(R.dimen.kid_profile_photo_width);
        this.photoFrameHeight = (int) getResources().getDimension(R.dimen.kid_profile_photo_height);
    }

    @Override
    protected void onDestroy() {
        KidsLog.d(TAG, "onDestroy");
        enableKeys();
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        sendBroadcast(new Intent("com.sec.kidsplat.landingwidget.intent.action.BIRTHDAY_CLOSED"), PARENTAL_CONTROL_PERMISSION);
        KidsLog.d(TAG, "onPause");
        super.onPause();
    }

    private void enableKeys() {
        requestKeyEvent(KeyEvent.KEYCODE_HOME, false);
        requestKeyEvent(KeyEvent.KEYCODE_BACK, false);
    }

    private void disableKeys() {
        requestKeyEvent(KeyEvent.KEYCODE_HOME, true);
        requestKeyEvent(KeyEvent.KEYCODE_BACK, true);
    }

    /**
     * Passes this activity's component to the window manager; true asks for the key's events and
     * false gives them back.
     */
    private void requestKeyEvent(int keyCode, boolean request) {
        SemWindowManager.getInstance().requestSystemKeyEvent(keyCode, new ComponentName(this, BirthdayActivity.class), request);
    }

    /**
     * Home releases the requested keys and finishes. Every other key, Back included, goes to the
     * default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_HOME) {
            return super.onKeyDown(keyCode, event);
        }
        enableKeys();
        finish();
        return true;
    }

    /**
     * Finishes when the mode-change action arrives with the extra false or missing, since the
     * default is false. Any other intent is only passed on.
     */
    protected void onNewIntent(Intent intent) {
        if ("com.sec.android.app.torverel.action.KIDS_HOME_MODE_CHANGE".equals(intent.getAction()) && !intent.getBooleanExtra(KIDS_HOME_MODE_CHANGE_EXTRA, false)) {
            finish();
        }
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SoundManager.initialize(this);
        KidsLog.d(TAG, "onResume");
        Context context = getApplicationContext();
        try {
            if (!this.mAnimationsStarted) {
                setViews(context);
                handleIntent(context);
                setAnimations();
                this.mAnimationsStarted = true;
            }
        } catch (NullPointerException e) {
            KidsLog.e(TAG, "NullPointerException", e);
        } catch (Throwable t) {
            KidsLog.e(TAG, "Error during birthday activity creation", t);
        }
    }

    /**
     * Nothing is populated when the intent lacks the type extra. The extra is read as an Object
     * and cast to the enum.
     */
    private void handleIntent(Context context) {
        Intent intent = getIntent();
        if (intent != null && intent.getExtras() != null && intent.getExtras().containsKey("EXTRA_BIRTHDAY_TYPE")) {
            CommonDataUtils.BirthdayType birthdayType = (CommonDataUtils.BirthdayType) intent.getExtras().get("EXTRA_BIRTHDAY_TYPE");
            showHatAndCake(birthdayType);
            populateUI(context, birthdayType);
        }
    }

    /**
     * Fills the name, content descriptions and photo for the given type, and is called again from
     * the close button with CHARACTER. The welcome string is used as a format pattern filled with
     * the kid's name. When no bitmap is produced, it falls back to tinting the profile mask.
     */
    final void populateUI(Context context, CommonDataUtils.BirthdayType birthdayType) {
        KidsLog.d(TAG, "populateUI");
        Bitmap wizKidPhoto = null;
        CharSequence contentDescription = getResources().getText(R.string.birthday_welcome_text);
        showHatAndCake(birthdayType);
        this.mProfileName = (TextView) findViewById(R.id.tv_name);
        this.tvHappyBirthday = (TextView) findViewById(R.id.tv_happy_birthday_text);
        if (birthdayType == CommonDataUtils.BirthdayType.CHARACTER) {
            KidsLog.d(TAG, "type = CHARACTER");
            // The character greeting fills the pattern with an empty name and clears the name
            // text.
            contentDescription = String.format(contentDescription.toString(), "");
            this.tvHappyBirthday.setContentDescription(contentDescription);
            this.mProfileName.setText("");
            this.mProfileName.setContentDescription(contentDescription);
            this.mProfileName.refreshDrawableState();
            wizKidPhoto = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_wizcharacter);
            this.mIsDefaultPhoto = true;
        } else if (birthdayType == CommonDataUtils.BirthdayType.KID) {
            KidsLog.d(TAG, "type = KID");
            String name = getKidName();
            // With no name found (no matching row or a blank name), the text stays as is and no
            // photo is loaded, so the mask fallback below is used.
            if (!TextUtils.isEmpty(name)) {
                contentDescription = String.format(contentDescription.toString(), name);
                this.tvHappyBirthday.setContentDescription(contentDescription);
                this.mProfileName.setText(name);
                this.mProfileName.setContentDescription(contentDescription);
                this.mProfileName.refreshDrawableState();
                wizKidPhoto = getKidPhoto();
            }
        } else {
            KidsLog.d(TAG, "type = KID & CHARACTER");
            // Makes the first close click switch to the character instead of closing.
            this.mNeedToShowCharacter = true;
            String name2 = getKidName();
            if (!TextUtils.isEmpty(name2)) {
                contentDescription = String.format(contentDescription.toString(), name2);
                this.tvHappyBirthday.setContentDescription(contentDescription);
                this.mProfileName.setText(name2);
                this.mProfileName.setContentDescription(contentDescription);
                this.mProfileName.refreshDrawableState();
                wizKidPhoto = getKidPhoto();
            }
        }
        if (wizKidPhoto != null) {
            Bitmap profileBitmap = null;
            // Only a real kid photo is composited onto the profile background color and clipped by
            // the mask. A default or character image is shown as decoded.
            if (!this.mIsDefaultPhoto) {
                UserInfo user = CurrentUser.getInstance().getCurrentUser();
                // Without a current user or a profile color, the background falls back to -1
                // instead of the profile color.
                if (user == null || user.getProfilebgColor() == null) {
                    profileBitmap = drawDefaultPhoto(wizKidPhoto, -1);
                } else {
                    profileBitmap = drawDefaultPhoto(wizKidPhoto, Color.parseColor(user.getProfilebgColor()));
                }
            }
            // Without the photo view there is nothing left to show, and the mask fallback is
            // skipped.
            if (this.mIVProfilePhoto == null) {
                return;
            }
            // drawDefaultPhoto can return null if creating the bitmap failed, so the uncomposited
            // image is used then.
            if (profileBitmap != null) {
                this.mIVProfilePhoto.setImageBitmap(profileBitmap);
            } else {
                this.mIVProfilePhoto.setImageBitmap(wizKidPhoto);
            }
            this.mIVProfilePhoto.refreshDrawableState();
            return;
        }
        // Without a photo, tint the profile mask with the kid's background color
        LightingColorFilter filter = new LightingColorFilter(0, getBackgroundColorKid());
        // The filter multiplies each RGB channel by 0 and then adds the kid color while keeping
        // alpha. A mask pixel (255,255,255) with color 0x3366CC becomes (0x33,0x66,0xCC), so the
        // mask keeps its shape and takes that color.
        this.mImgProfileMask.setVisibility(View.VISIBLE);
        this.mImgProfileMask.setColorFilter(filter);
        this.mImgProfileMask.invalidate();
    }

    /**
     * Reads only the first row for the current user id and stores its photo column in mKidPhoto as
     * a side effect. It returns null when the cursor is null or there is no row.
     */
    private String getKidName() {
        KidsLog.d(TAG, "getKidName");
        String name = null;
        Cursor cursor = getApplicationContext().getContentResolver().query(UserInfoContract.CONTENT_URI, new String[]{"name", "photo"}, "_id = " + UserUtils.getCurrentUserId(this), null, null);
        if (cursor != null) {
            if (cursor.moveToNext()) {
                name = cursor.getString(cursor.getColumnIndex("name"));
                this.mKidPhoto = cursor.getString(cursor.getColumnIndex("photo"));
                KidsLog.d(TAG, "KidName = " + name);
                KidsLog.d(TAG, "KidPhoto = " + this.mKidPhoto);
            }
            cursor.close();
        }
        return name;
    }

    /**
     * Resolves mKidPhoto in three ways: a '@' prefix loads a resource, a null or whitespace-only
     * value marks the default photo and returns null, and anything else is decoded as a file path.
     */
    private Bitmap getKidPhoto() {
        Bitmap bitmap;
        KidsLog.d(TAG, "kidphoto = " + this.mKidPhoto);
        // A leading '@' marks a resource id inside the kids home package
        if (this.mKidPhoto == null || this.mKidPhoto.length() <= 0 || this.mKidPhoto.charAt(0) != '@') {
            if (this.mKidPhoto == null || TextUtils.isEmpty(this.mKidPhoto.trim())) {
                this.mIsDefaultPhoto = true;
                return null;
            }
            // decodeFile returns null for a path it cannot decode, which sends populateUI to the
            // mask fallback.
            return BitmapFactory.decodeFile(this.mKidPhoto);
        }
        try {
            // Drops the '@' and parses the rest as an int, so "@123" gives resource id 123. A
            // non-numeric rest throws NumberFormatException, which is not caught here.
            int resourceId = Integer.parseInt(this.mKidPhoto.substring(1));
            // Resources are read through the other package's context, because the id belongs to
            // that package, not to this one.
            Context context = createPackageContext("com.sec.android.app.torverel", 0);
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPurgeable = true;
            bitmap = BitmapFactory.decodeResource(context.getResources(), resourceId, options);
        } catch (PackageManager.NameNotFoundException e) {
            bitmap = BitmapFactory.decodeResource(getApplicationContext().getResources(), R.drawable.ic_default_kid_photo);
            this.mIsDefaultPhoto = true;
        }
        return bitmap;
    }

    /**
     * Builds a frame-sized ARGB_8888 bitmap: it fills the background color, draws the source
     * stretched to the frame, and then keeps only the pixels inside the mask. If anything throws,
     * the error is logged and whatever bitmap exists, possibly null, is returned.
     */
    private Bitmap drawDefaultPhoto(Bitmap sourceImage, int backgroundColor) {
        Bitmap photo = null;
        try {
            photo = Bitmap.createBitmap(this.photoFrameWidth, this.photoFrameHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(photo);
            Paint paint = new Paint();
            paint.setAlpha(ALPHA);
            canvas.drawColor(backgroundColor);
            drawSourceImage(paint, canvas, sourceImage);
            sourceImage.recycle();
            // DST_IN keeps the pixels already drawn and scales their alpha by the mask's alpha, so
            // areas where the mask is transparent become transparent.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
            Bitmap imageMask = drawImageMask();
            canvas.drawBitmap(imageMask, 0.0f, 0.0f, paint);
            imageMask.recycle();
        } catch (Throwable t) {
            KidsLog.e(TAG, "Error drawing bitmap", t);
        }
        return photo;
    }

    private void drawSourceImage(Paint paint, Canvas canvas, Bitmap sourceImage) {
        // Stretches the whole source to the frame without keeping its aspect ratio: a 400x300
        // source in a 200x200 frame is scaled by 0.5 horizontally and about 0.67 vertically.
        canvas.drawBitmap(sourceImage, new Rect(0, 0, sourceImage.getWidth(), sourceImage.getHeight()), new Rect(0, 0, this.photoFrameWidth, this.photoFrameHeight), paint);
        sourceImage.recycle();
    }

    /**
     * Decodes the mask and scales it to the frame so DST_IN lines up pixel for pixel with the
     * photo.
     */
    private Bitmap drawImageMask() {
        Bitmap mask = BitmapFactory.decodeResource(getResources(), R.drawable.kid_photo_mask);
        Bitmap newMask = Bitmap.createScaledBitmap(mask, this.photoFrameWidth, this.photoFrameHeight, true);
        // createScaledBitmap can return its input when no scaling is needed, so the original is
        // recycled only when a different bitmap came back.
        if (!mask.equals(newMask)) {
            mask.recycle();
        }
        return newMask;
    }

    /**
     * Looks up the current user's profile_bg_color and parses it. The initial value is returned
     * unchanged when the column is missing or the string cannot be parsed.
     */
    private int getBackgroundColorKid() {
        int color = -65281;
        Cursor cursor = null;
        int kidId = UserUtils.getCurrentUserId(this);
        try {
            String[] projection = {"profile_bg_color"};
            StringBuilder append = new StringBuilder().append("_id").append(" = ").append(kidId);
            // The selection is built by appending the numeric user id, and no selection arguments
            // are passed.
            cursor = getContentResolver().query(UserInfoContract.CONTENT_URI, projection, append.toString(), null, null);
            String profile_bg_color = "";
            if (cursor != null) {
                KidsLog.d(TAG, "Lenght of query == > " + cursor.getCount() + " of KidsId == > " + kidId);
                cursor.moveToFirst();
                // The color is read only when the query returned at least one row; otherwise the
                // empty default string goes to parseColor.
                if (cursor.getCount() > 0) {
                    profile_bg_color = cursor.getString(cursor.getColumnIndexOrThrow("profile_bg_color"));
                }
            }
            // Color.parseColor accepts forms such as "#FF8800", which gives 0xFFFF8800.
            color = Color.parseColor(profile_bg_color);
            KidsLog.d(TAG, "KidId == " + kidId + " background_profile_photo == " + profile_bg_color);
        } catch (IllegalArgumentException e) {
            KidsLog.e(TAG, "It's not possible to get the background color of Kid inserted on parental control", e);
        } finally {
            // The cursor is closed on both the success path and the failure path.
            if (cursor != null) {
                cursor.close();
            }
        }
        return color;
    }
}
