/*
 * Holds one launchable component together with its title, icon, screen, launch count, badge count
 * and flags. equals and hashCode use only the ComponentName, so two instances that differ in every
 * other field still compare equal and collide in sets and maps. Every constructor goes through the
 * one-argument form, which checks the component with Should.beNotNull. getLaunchIntent builds a
 * launcher intent that targets the component.
 */
package com.sec.android.app.torverel.apps.model.db;

import android.content.ComponentName;
import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.samsung.android.utils.Should;

import java.net.URL;

public final class KidsApp {

    /**
     * This is the identity used by equals and hashCode. It is final and checked for null once, in
     * the constructor.
     */
    private final ComponentName mComponent;
    private boolean mUnpacked;
    private String mTitle;
    private int mScreen;
    private boolean mMostUsedApp;
    private Drawable mIconDrawable;
    private int mLaunchCount;
    private int mBadgeCount;
    /**
     * This defaults to false and stays false unless a constructor or setNative sets it.
     */
    private boolean mNative = false;
    private boolean mOpening = false;
    private boolean mStub = false;
    /**
     * This can only be set through setStubUrl, and the copy constructor leaves it null.
     */
    private URL mStubUrl;

    public KidsApp(final ComponentName component) {
        Should.beNotNull(component, "ComponentName should be not null");
        mComponent = component;
    }

    public KidsApp(final ComponentName component, final boolean unpacked) {
        this(component);
        mUnpacked = unpacked;
    }

    /**
     * isDummy sets the stub flag, and the native flag stays false.
     */
    public KidsApp(final ComponentName component, final boolean unpacked,
                   final Drawable iconDrawable, final String title, final boolean isDummy) {
        this(component, unpacked);
        mStub = isDummy;
        mIconDrawable = iconDrawable;
        mTitle = title;
    }

    public KidsApp(final ComponentName component, final boolean unpacked,
                   final boolean nativeApp,
                   final Drawable iconDrawable, final String title) {
        this(component, unpacked);
        mNative = nativeApp;
        mIconDrawable = iconDrawable;
        mTitle = title;
    }

    /**
     * This is the same as the previous constructor, except that it also sets the screen.
     */
    public KidsApp(final ComponentName component, final boolean unpacked,
                   final boolean nativeApp,
                   final Drawable iconDrawable, final String title, final int screen) {
        this(component, unpacked);
        mNative = nativeApp;
        mIconDrawable = iconDrawable;
        mTitle = title;
        mScreen = screen;
    }

    /**
     * Copies the listed fields only; screen, badge count, stub flag and stub URL keep their
     * defaults. The icon is copied and mutated so drawable state changes on the copy stay off the original.
     * origin must have an icon.
     */
    public KidsApp(final KidsApp origin) {
        Should.beNotNull(origin, "origin should be not null");
        mComponent = origin.mComponent;
        mUnpacked = origin.mUnpacked;
        mTitle = origin.mTitle;
        mMostUsedApp = origin.mMostUsedApp;
        // A new drawable from the constant state gives the copy its own instance. If there is no
        // constant state, the fallback mutates the original's drawable, so the copy and the origin
        // share one object.
        final Drawable.ConstantState iconState = origin.mIconDrawable.getConstantState();
        mIconDrawable = iconState != null
                ? iconState.newDrawable().mutate() : origin.mIconDrawable.mutate();
        // Bounds are copied explicitly because a drawable made from a constant state does not
        // carry the source's bounds.
        mIconDrawable.setBounds(origin.mIconDrawable.getBounds());
        mLaunchCount = origin.mLaunchCount;
        mNative = origin.mNative;
        mOpening = origin.mOpening;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        KidsApp kidsApp = (KidsApp) o;

        // Title, counts and flags are ignored, which matches hashCode below.
        return mComponent.equals(kidsApp.mComponent);
    }

    public int getBadgeCount() {
        return mBadgeCount;
    }

    public ComponentName getComponent() {
        return mComponent;
    }

    public Drawable getIconDrawable() {
        return mIconDrawable;
    }

    public int getLaunchCount() {
        return mLaunchCount;
    }

    public Intent getLaunchIntent() {
        final Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(mComponent);
        // setFlags replaces any flags already on the intent. NEW_TASK allows the launch to start
        // from a context that is not an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        return intent;
    }

    public int getScreen() {
        return mScreen;
    }

    /**
     * Despite the name, this returns the URL set by setStubUrl, or null.
     */
    public URL getStubUri() {
        return mStubUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    @Override
    public int hashCode() {
        return mComponent.hashCode();
    }

    public boolean isMostUsedApp() {
        return mMostUsedApp;
    }

    public boolean isNative() {
        return mNative;
    }

    public boolean isOpening() {
        return mOpening;
    }

    public boolean isStub() {
        return mStub;
    }

    public boolean isUnpacked() {
        return mUnpacked;
    }

    public void setBadgeCount(int badgeCount) {
        mBadgeCount = badgeCount;
    }

    public void setIconDrawable(Drawable iconDrawable) {
        this.mIconDrawable = iconDrawable;
    }

    public void setLaunchCount(int launchCount) {
        mLaunchCount = launchCount;
    }

    public void setMostUsedApp(boolean mostUsedApp) {
        mMostUsedApp = mostUsedApp;
    }

    public void setNative(boolean nativeApp) {
        mNative = nativeApp;
    }

    public void setOpening(boolean opening) {
        mOpening = opening;
    }

    public void setScreen(int screen) {
        mScreen = screen;
    }

    public void setStub(boolean stub) {
        mStub = stub;
    }

    public void setStubUrl(URL url) {
        mStubUrl = url;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setUnpacked(boolean unpacked) {
        mUnpacked = unpacked;
    }

    @Override
    public String toString() {
        return "KidsApp{" +
                "mTitle='" + mTitle + '\'' +
                ", mComponent=" + mComponent +
                '}';
    }
}
