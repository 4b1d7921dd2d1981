/*
 * Runs a two-stage birthday popup: first a large card with appear, shine and delayed shake
 * animations, then, once it is tapped, a celebration card with a cloud, a card-opening animation
 * and fade-ins. The presenter made in onCreate is started in onCreateView and returns the current
 * user through setKidInfo, which fills the name fields before a stage is chosen. The active stage
 * is saved in onSaveInstanceState and restored when the fragment is recreated. Home and Back
 * system key requests are made in onCreate and undone in onDestroy, which also sends a broadcast
 * that the birthday popup closed.
 */
package com.sec.android.app.torverel.birthday.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import androidx.core.util.Preconditions;

import com.airbnb.lottie.LottieAnimationView;
import com.samsung.android.view.SemWindowManager;
import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.birthday.ui.animation.BirthdayCloudAnimation;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.android.app.torverel.common.utils.SamsungKidsUtils;
import com.sec.android.app.torverel.playtime.state.StateManager;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.device.concrete.SoundManager;
import com.sec.garririo.domain.dto.parentalcontrol.UserInfo;

public class BirthdayFragment extends Fragment implements IBirthdayContract.View {

    /**
     * Bundle key holding whether the celebration card was visible, so a recreated fragment reopens
     * on the same stage.
     */
    private static final String KEY_CELEBRATION_VISIBILITY = "key_celebration_visibility";
    /**
     * Lottie asset names passed to setAnimation(String) in fadeInAnimation and setPopupVisibility.
     */
    private static final String CARD_OPEN_ANIMATION_FILE = "Card_Opening.json";
    private static final String CARD_SHINE_ANIMATION_FILE = "Card_Shining.json";

    private ViewGroup mBCardWithCloud;
    private ViewGroup mLargeBCard;
    private ImageView mIVCloud;
    private TextView mLargeBCardName;
    private TextView mCelebrationName;
    private TextView mCelebrationText;
    private TextView mCelebrationFriendsText;
    private ImageView mCelebrationFriendsImg;
    private String mKidName;

    private Context mContext = null;

    private BirthdayCloudAnimation mBirthdayCloudAnimation;
    private Animation mLargeBCardShakeAnimation;
    private LottieAnimationView mLargeBCardShineAnimation;
    private Handler mPlayAnimationInHandler;
    private LottieAnimationView mCelebrationAnimation;
    private Animation mFadeInAnimation;

    private IBirthdayContract.Presenter mPresenter;

    /**
     * Read once in onCreate; when false, neither Lottie animation is played.
     */
    private boolean mIsAnimationSupported;

    public static BirthdayFragment newInstance() {
        return new BirthdayFragment();
    }

    /**
     * The framework recreates fragments through this no-argument constructor, so it must stay
     * public and empty.
     */
    public BirthdayFragment() {
        // Requires empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
        // BirthdayPresenter's constructor calls setPresenter(this) on this view, so both writes
        // store the same object.
        mPresenter = new BirthdayPresenter(this);
        mIsAnimationSupported = SamsungKidsUtils.isAnimationSupported(mContext);

        // Passes true for Home and Back to the window manager's system key request for this
        // activity; onDestroy passes false, so the two calls must stay paired.
        disableKeys(true);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_birthday, container, false);

        // Order matters: setView must run before start because setKidInfo writes into the card
        // views, and start must run before setPopupVisibility so mKidName is known when the
        // celebration stage fills its name.
        setView(root);
        setHandler();
        setButtonListener();
        mPresenter.start();

        // A first launch has no saved state and gets INVISIBLE, the large card stage; a restore
        // with the saved flag true goes straight to the celebration card.
        setPopupVisibility((savedInstanceState == null
                || !savedInstanceState.getBoolean(KEY_CELEBRATION_VISIBILITY)) ? View.INVISIBLE : View.VISIBLE);

        return root;
    }

    @Override
    public void onDestroy() {
        IntentUtils.sendBroadcastToCloseBirthday(mContext);

        disableKeys(false);

        // Stops the two Lottie views that setView found so no animation keeps running after the
        // fragment is gone.
        mLargeBCardShineAnimation.clearAnimation();
        mCelebrationAnimation.clearAnimation();

        super.onDestroy();
    }

    @Override
    public void onPause() {
        if (getActivity() != null) {
            // No enter animation, fade out on exit
            getActivity().overridePendingTransition(0, R.anim.birthday_fade_out);

            // The sleep-mode check is deferred by 100 ms, and getActivity() is checked again
            // because the fragment may be detached by the time it runs.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                // Shortly after pausing, close the popup if the screen went to sleep mode
                if (StateManager.getInstance().getIsSleepScreenMode() && getActivity() != null) {
                    getActivity().finish();
                }
            }, 100);
        }
        super.onPause();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The celebration card is VISIBLE only in the second stage, so this flag records which
        // stage to restore.
        outState.putBoolean(KEY_CELEBRATION_VISIBILITY, mBCardWithCloud.getVisibility() == View.VISIBLE);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void setKidInfo(UserInfo userInfo) {
        // userInfo is dereferenced, so it must not be null; a null user name is shown as an empty
        // string, while mKidName stays null so the title and celebration name are skipped.
        String kidName = userInfo.getUserName();
        mKidName = kidName;
        String shownName = kidName != null ? kidName : "";
        mLargeBCardName.setText(getString(R.string.to_birthday, shownName));
        // The talkback text joins three strings with ", ": the addressed greeting, the card label
        // and the button hint.
        mLargeBCard.setContentDescription(getString(R.string.to_birthday, shownName) + ", " +
                mContext.getString(R.string.birthday_card)  + ", " +
                mContext.getString(R.string.talkback_button));
    }

    private void setView(View root) {
        mBCardWithCloud = root.findViewById(R.id.birthday_card_with_cloud);
        mLargeBCard = root.findViewById(R.id.large_birthday_card);
        mLargeBCardName = root.findViewById(R.id.large_birthday_card_name);
        mIVCloud = root.findViewById(R.id.cloud);
        mCelebrationName = root.findViewById(R.id.celebration_name);
        mCelebrationText = root.findViewById(R.id.celebration_text);
        mCelebrationFriendsText = root.findViewById(R.id.celebration_friends_text);
        mCelebrationFriendsImg = root.findViewById(R.id.celebration_friends_img);

        mBirthdayCloudAnimation = new BirthdayCloudAnimation(mContext);
        mLargeBCardShakeAnimation = AnimationUtils.loadAnimation(mContext, R.anim.large_birthday_card_shake_anim);
        mFadeInAnimation = AnimationUtils.loadAnimation(mContext, R.anim.fade_in);
        mLargeBCardShineAnimation = root.findViewById(R.id.large_birthday_card_shine_anim);
        mCelebrationAnimation = root.findViewById(R.id.celebration_anim);
    }

    private void setHandler() {
        // Main-looper handler used only to post the card shake 900 ms after the card appears.
        mPlayAnimationInHandler = new Handler(Looper.getMainLooper());
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setButtonListener() {
        if (mLargeBCard != null) {
            mLargeBCard.setOnClickListener(v -> clickLargeBCard());
        }

        if (mBCardWithCloud != null) {
            mBCardWithCloud.setOnClickListener(v -> clickCelebrationCard());
        }
    }

    /**
     * Switches to the celebration stage, sets the window title, silences current sounds and starts
     * the cloud and fade-in animations.
     */
    private void clickLargeBCard() {
        setPopupVisibility(View.VISIBLE);
        setTitle();
        SoundManager.getInstance().stopAllSounds();
        fadeInAnimation();
    }

    private void setTitle() {
        if (mKidName != null) {
            getActivity().setTitle(getString(R.string.celebrating_from_friends, mKidName));
        }
        // The description is set even when no kid name is known.
        mBCardWithCloud.setContentDescription(getString(R.string.celebrating_with_cake_from_friends));
    }

    private void setPopupVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            // Celebration stage: the large card is hidden and its shine cancelled, and the name
            // gets an exclamation mark, so a kid name "Sam" is shown as "Sam!".
            mBCardWithCloud.setVisibility(View.VISIBLE);
            mLargeBCard.setVisibility(View.INVISIBLE);
            mCelebrationAnimation.setVisibility(View.VISIBLE);
            mCelebrationText.setSelected(true);
            mLargeBCardShineAnimation.cancelAnimation();
            mLargeBCardShineAnimation.setVisibility(View.INVISIBLE);
            mCelebrationFriendsImg.setImageDrawable(ThemeManager.getInstance()
                    .getDrawable(mContext, R.drawable.bg_popup_image_friends));

            if (mKidName != null) {
                updateTvHappyBirthday(mKidName + "!");
            }

        } else {
            // Large card stage: the celebration card is removed from layout, the card appears, the
            // shine loops if animations are supported, and the shake starts 900 ms later.
            mBCardWithCloud.setVisibility(View.GONE);
            mCelebrationAnimation.setVisibility(View.INVISIBLE);
            mBirthdayCloudAnimation.startLargeBCardAppearAnimation(mLargeBCard);
            if (mIsAnimationSupported) {
                mLargeBCardShineAnimation.setAnimation(CARD_SHINE_ANIMATION_FILE);
                // Repeat the shine animation forever
                mLargeBCardShineAnimation.setRepeatCount(-1);
                mLargeBCardShineAnimation.loop(true);
                mLargeBCardShineAnimation.playAnimation();
            }

            mPlayAnimationInHandler.postDelayed(() ->
                    mLargeBCard.startAnimation(mLargeBCardShakeAnimation), 900);
        }
    }

    private void clickCelebrationCard() {
        // Stops any playing sound, replays the celebration animation when supported, then plays
        // the card-open sound.
        SoundManager.getInstance().stopAllSounds();
        if (mCelebrationAnimation != null & mIsAnimationSupported) {
            mCelebrationAnimation.playAnimation();
        }
        SoundManager.getInstance().play(R.raw.new_card_open);
    }

    private void disableKeys(boolean disable) {
        // With no attached activity there is no component to name, so no key request is made.
        if (getActivity() != null) {
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_HOME,
                    getActivity().getComponentName(), disable);
            SemWindowManager.getInstance().requestSystemKeyEvent(KeyEvent.KEYCODE_BACK,
                    getActivity().getComponentName(), disable);
        }
    }

    @Override
    public void setPresenter(@NonNull IBirthdayContract.Presenter presenter) {
        // A null presenter throws a NullPointerException here instead of failing later.
        Preconditions.checkNotNull(presenter);
        mPresenter = presenter;
    }

    private void fadeInAnimation() {
        // Everything here depends on the cloud view; without it neither the card-opening loop at
        // 1.2x speed nor the fade-ins are set up.
        if (mIVCloud != null) {
            mBirthdayCloudAnimation.startCloudAnimation(mIVCloud);
            if (mCelebrationAnimation != null && mIsAnimationSupported) {
                mCelebrationAnimation.setAnimation(CARD_OPEN_ANIMATION_FILE);
                mCelebrationAnimation.loop(true);
                mCelebrationAnimation.setSpeed(1.2f);
                mCelebrationAnimation.playAnimation();
            }
            if (mFadeInAnimation != null) {
                // One shared fade-in Animation is attached to all four celebration views so they
                // fade together.
                mCelebrationName.setAnimation(mFadeInAnimation);
                mCelebrationText.setAnimation(mFadeInAnimation);
                mCelebrationFriendsText.setAnimation(mFadeInAnimation);
                mCelebrationFriendsImg.setAnimation(mFadeInAnimation);
            }
        }
    }

    private void updateTvHappyBirthday(CharSequence kidName) {
        // An empty name leaves the name text and talkback descriptions unchanged, but the friends
        // text below is always set from the theme.
        if (!TextUtils.isEmpty(kidName)) {
            String talkbackString = String.format(mContext.getString(R.string.talkback_happy_birthday), kidName);
            mCelebrationText.setContentDescription(talkbackString);
            mCelebrationName.setText(kidName);
            mCelebrationName.setContentDescription(talkbackString);
            mCelebrationName.refreshDrawableState();
        }

        mCelebrationFriendsText.setText(ThemeManager.getInstance()
                .getString(mContext, R.string.happy_birthday_from_friends));
    }
}
