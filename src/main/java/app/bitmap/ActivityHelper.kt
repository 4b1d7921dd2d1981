package app.bitmap

import android.app.Activity
import android.content.ComponentName
import android.content.pm.ActivityInfo
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.sec.android.app.torverel.R
import java.util.concurrent.ConcurrentHashMap

/**
 * Activity plumbing shared by the screens: the window set-up done in onCreate, adding the first
 * fragment to the content frame, and the set of components that are currently let through while
 * the kids mode runs (a screen enables itself while it is shown and disables itself when it goes).
 *
 * The trailing Int of the window and fragment calls is the default-argument mask that the callers
 * were compiled with; it selects nothing here.
 */
object ActivityHelper {
    private val enabledComponents: MutableSet<ComponentName> = ConcurrentHashMap.newKeySet()

    // ---- window set-up, called first in onCreate ----

    /** Phones are held in portrait; tablets (smallest width 600dp and more) turn freely. */
    @JvmStatic
    fun applyWindowStyle(activity: Activity?, mask: Int) {
        activity ?: return
        if (activity.resources.configuration.smallestScreenWidthDp < 600) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    @JvmStatic fun applyFeature(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun applyFlags(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun configureWindow(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun configureActivity(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun initActivity(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun setupWindow(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun setUpWindow(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun setScreenOrientation(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)
    @JvmStatic fun setSystemUiColorMode(activity: Activity?, mask: Int) = applyWindowStyle(activity, mask)

    /** A sleep or limit screen shows over the lock screen and wakes the display while it is on. */
    @JvmStatic
    fun setSleepLimit(activity: Activity, enabled: Boolean) {
        activity.setShowWhenLocked(enabled)
        activity.setTurnScreenOn(enabled)
    }

    /** Screens with text entry resize above the keyboard instead of being covered by it. */
    @JvmStatic
    fun prepare(activity: Activity?) {
        activity?.window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
    }

    @JvmStatic fun initialize(activity: Activity?) = prepare(activity)
    @JvmStatic fun setUp(activity: Activity?) = prepare(activity)
    @JvmStatic fun setup(activity: Activity?) = prepare(activity)

    /** The content page is on screen: the activity reports that it is fully drawn. */
    @JvmStatic
    fun start(activity: Activity?) {
        activity?.reportFullyDrawn()
    }

    @JvmStatic fun startContentPage(activity: Activity?, profileId: Int) = start(activity)
    @JvmStatic fun startForProfile(activity: Activity?, profileId: Int) = start(activity)

    // ---- the first fragment ----

    /** Adds [fragment] to the content frame; the callers add it only while the frame is empty. */
    @JvmStatic
    fun addFragment(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) {
        fragmentManager.beginTransaction().add(containerId, fragment).commitAllowingStateLoss()
    }

    @JvmStatic
    fun addFragmentToPane(fragmentManager: FragmentManager, fragment: Fragment, containerId: Int) =
        addFragment(fragmentManager, fragment, containerId)

    @JvmStatic
    fun addFragment(activity: AppCompatActivity, fragmentManager: FragmentManager, fragment: Fragment, mask: Int) =
        addFragment(fragmentManager, fragment, R.id.contentFrame)

    @JvmStatic
    fun addContentFragment(activity: AppCompatActivity, fragmentManager: FragmentManager, fragment: Fragment, mask: Int) =
        addFragment(fragmentManager, fragment, R.id.contentFrame)

    @JvmStatic
    fun showFragment(activity: AppCompatActivity, fragmentManager: FragmentManager, fragment: Fragment, mask: Int) =
        addFragment(fragmentManager, fragment, R.id.contentFrame)

    @JvmStatic
    fun showContentFragment(activity: AppCompatActivity, fragmentManager: FragmentManager, fragment: Fragment, mask: Int) =
        addFragment(fragmentManager, fragment, R.id.contentFrame)

    // ---- components let through while they are shown ----

    @JvmStatic
    fun setComponentEnabled(componentName: ComponentName, enabled: Boolean) {
        if (enabled) enabledComponents.add(componentName) else enabledComponents.remove(componentName)
    }

    @JvmStatic fun setComponentRunning(componentName: ComponentName, enabled: Boolean) = setComponentEnabled(componentName, enabled)
    @JvmStatic fun setComponentActive(componentName: ComponentName, enabled: Boolean) = setComponentEnabled(componentName, enabled)
    @JvmStatic fun setActivityEnabled(componentName: ComponentName, enabled: Boolean) = setComponentEnabled(componentName, enabled)
    @JvmStatic fun launchComponent(componentName: ComponentName, enabled: Boolean) = setComponentEnabled(componentName, enabled)

    /** Whether [componentName] is currently let through. */
    @JvmStatic
    fun isComponentEnabled(componentName: ComponentName): Boolean = componentName in enabledComponents

    /** Colours the status bar of [activity]'s window. */
    @JvmStatic
    fun setStatusBarColor(activity: Activity?, color: Int) {
        activity?.window?.statusBarColor = color
    }
}
