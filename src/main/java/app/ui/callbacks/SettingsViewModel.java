/*
 * View model for the settings screen. The constructor creates its data sources and wraps six
 * settings states in LazyValues built by SettingsStateSupplier kinds 0 to 5. It also registers
 * change listeners on the default shared preferences and on the "pincode" preferences, and
 * onCleared removes those same listeners. The getters give the lazies, the preference helpers and
 * the dispatcher to the fragments and callbacks.
 */
package app.ui.callbacks;

import android.app.Application;
import android.content.SharedPreferences;

import androidx.lifecycle.AndroidViewModel;
import androidx.preference.PreferenceManager;

import app.kidsmode.util.KidsModeUtils;
import app.torverel.local.LocalDataSource;
import app.torverel.util.TabIndicatorHelper;
import app.parentalcontrol.dispatch.ParentalControlDispatcher;
import app.ui.metrics.LazyValue;
import app.di.AppDependencies;
import kotlinx.coroutines.CoroutineDispatcher;
import settings.ParentalControlPrefs;
import android.content.Context;

public final class SettingsViewModel extends AndroidViewModel {
    public final LazyValue kidsModeFlow;
    public final LazyValue bedTimeFlow;
    public final LazyValue timeLimitFlow;
    /**
     * LockScreenClickListener reads this as a StateFlow<Boolean> to choose between PIN entry and
     * the keyguard path.
     */
    public final LazyValue pinEnabled;
    /**
     * LockScreenClickListener also reads this, and writes use_keyguard_secure only while it
     * reports false.
     */
    public final LazyValue keyguardSecure;
    public final LazyValue unlockEnabled;
    public final LocalDataSource store;
    public final ParentalControlPrefs pincodeStore;

    public final android.content.SharedPreferences prefs;

    /**
     * Kept in a field because SharedPreferences holds registered listeners only weakly, and
     * onCleared must unregister this same instance.
     */
    public final PrefChangeListener prefsListener;

    public final android.content.SharedPreferences pincodePrefs;

    /**
     * LockScreenClickListener writes to this directly, storing use_keyguard_secure here.
     */
    public final TabIndicatorHelper analytics;

    public final PrefChangeListener pincodeListener;
    public final CoroutineDispatcher scope;

    public final ParentalControlDispatcher settingsRepository;

    public SettingsViewModel(Application application) {
        super(application);
        LocalDataSource dataSource = new LocalDataSource(5);
        ParentalControlPrefs parentalPrefs = new ParentalControlPrefs(1);
        TabIndicatorHelper tabIndicatorHelper = new TabIndicatorHelper();
        ParentalControlDispatcher dispatcher = new ParentalControlDispatcher(5);
        CoroutineDispatcher dispatchers = AppDependencies.getDispatchers();
        this.store = dataSource;
        this.pincodeStore = parentalPrefs;
        this.analytics = tabIndicatorHelper;
        this.settingsRepository = dispatcher;
        this.scope = dispatchers;
        // The lazies are created after every injected field is set, so a supplier that reads those
        // fields through this finds them assigned.
        this.kidsModeFlow = KidsModeUtils.createUnsafeLazy(new SettingsStateSupplier(this, 0));
        this.bedTimeFlow = KidsModeUtils.createUnsafeLazy(new SettingsStateSupplier(this, 1));
        this.timeLimitFlow = KidsModeUtils.createUnsafeLazy(new SettingsStateSupplier(this, 2));
        this.pinEnabled = KidsModeUtils.createUnsafeLazy(new SettingsStateSupplier(this, 3));
        this.keyguardSecure = KidsModeUtils.createUnsafeLazy(new SettingsStateSupplier(this, 4));
        this.unlockEnabled = KidsModeUtils.createUnsafeLazy(new SettingsStateSupplier(this, 5));
        // These are the application's default shared preferences; pincodePrefs below is a separate
        // private file named pincode.
        this.prefs = PreferenceManager.getDefaultSharedPreferences(application);
        this.prefsListener = new PrefChangeListener(this, 0);
        this.pincodePrefs = application.getSharedPreferences("pincode", Context.MODE_PRIVATE);
        this.pincodeListener = new PrefChangeListener(this, 1);
        // Each registration is undone in onCleared with the same listener instance.
        this.prefs.registerOnSharedPreferenceChangeListener(this.prefsListener);
        this.pincodePrefs.registerOnSharedPreferenceChangeListener(this.pincodeListener);
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Unregistering the same instances stops preference changes from reaching this model after
        // it is cleared.
        this.prefs.unregisterOnSharedPreferenceChangeListener(this.prefsListener);
        this.pincodePrefs.unregisterOnSharedPreferenceChangeListener(this.pincodeListener);
    }

    /** need_to_update as a flow (supplier kind 0). */
    public final LazyValue<kotlinx.coroutines.flow.MutableStateFlow<Boolean>> getNeedToUpdate() {
        return kidsModeFlow;
    }

    /** enable_app_icon as a flow (supplier kind 1). */
    public final LazyValue<kotlinx.coroutines.flow.MutableStateFlow<Boolean>> getAppIconEnabled() {
        return bedTimeFlow;
    }

    /** The current user (supplier kind 2). */
    public final LazyValue<kotlinx.coroutines.flow.StateFlow<garririo.domain.model.UserProfile>> getAgeProfile() {
        return timeLimitFlow;
    }

    /** use_keyguard_secure as a flow (supplier kind 4). */
    public final LazyValue<kotlinx.coroutines.flow.MutableStateFlow<Boolean>> getUseKeyguardSecure() {
        return keyguardSecure;
    }

    /** Whether a pincode is stored (supplier kind 5). */
    public final LazyValue<kotlinx.coroutines.flow.MutableStateFlow<Boolean>> getPincodeSet() {
        return unlockEnabled;
    }

    /** The settings preferences that the screen reads and writes. */
    public final TabIndicatorHelper getPreferences() {
        return analytics;
    }

    /** The pincode preferences. */
    public final ParentalControlPrefs getPinStore() {
        return pincodeStore;
    }

    /** Whether the screen lock of TorveRel is on (supplier kind 3). */
    public final LazyValue<kotlinx.coroutines.flow.StateFlow<Boolean>> getChildProfileState() {
        return pinEnabled;
    }

    /**
     * Despite the field name scope, this is the CoroutineDispatcher obtained from
     * AppDependencies.getDispatchers().
     */
    public final CoroutineDispatcher getIoDispatcher() {
        return scope;
    }
}
