/*
 * Creates a TextToSpeech engine only when accessibility is on and the enabled services list
 * mentions TalkBack, then sets the engine to the configuration locale, falling back to US English.
 * Every getTextToSpeech call reruns the initialization, which shuts down any held engine and
 * builds a new one. When TalkBack is off, the call returns the previously held instance, which may
 * be null. The language is set asynchronously in onInit, so a returned engine may not have its
 * language applied yet.
 */
package com.samsung.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Configuration;
import android.provider.Settings;
import android.speech.tts.TextToSpeech;

import com.sec.garririo.utils.KidsLog;

import java.util.Locale;

public class Talk {

    static final String TAG = Talk.class.getSimpleName();
    /**
     * Held between calls and replaced each time initialization runs with TalkBack on.
     */
    TextToSpeech mTextToSpeech;

    /**
     * Initializes the TTS engine to read the entries if TalkBack is on.
     */
    private void initializeTTS(final Context context) {

        if (isTalkbackEnabled(context)) {
            if (mTextToSpeech != null) {
                // The old engine is shut down before the field is reassigned, so it is not left
                // running unreferenced.
                mTextToSpeech.shutdown();
            }
            mTextToSpeech = new TextToSpeech(context, new TextToSpeech.OnInitListener() {

                @Override
                public void onInit(int status) {
                    // The field is read when the callback fires, not when the engine was created.
                    if (mTextToSpeech != null) {
                        if (status == TextToSpeech.SUCCESS) {
                            // The locale comes from the resources configuration, not from the
                            // default JVM locale.
                            final Configuration currentConfiguration = context.getResources().getConfiguration();
                            setTextToSpeechLanguage(currentConfiguration.locale);

                        } else {
                            KidsLog.e(TAG, "Could not initialize TextToSpeech");
                        }
                    }
                }
            });
        }
    }

    /**
     * Sets the TTS language, falling back to US English if it is not available.
     */
    final void setTextToSpeechLanguage(Locale locale) {

        // setLanguage returns a status code; only the missing-data and not-supported codes trigger
        // the fallback.
        int status = mTextToSpeech.setLanguage(locale);
        switch (status) {
        case TextToSpeech.LANG_MISSING_DATA:
        case TextToSpeech.LANG_NOT_SUPPORTED:
            KidsLog.e(TAG, "Language is not available defaulting to US English");
            status = mTextToSpeech.setLanguage(Locale.US);
            switch (status) {
            case TextToSpeech.LANG_MISSING_DATA:
            case TextToSpeech.LANG_NOT_SUPPORTED:
                KidsLog.e(TAG, "Could not initialize TextToSpeech US language");
                // If US English also fails, only an error is logged and no further language is
                // tried.
                break;
            }
            break;

        default:
            break;
        }

    }

    /**
     * Initializes the TextToSpeech engine if TalkBack is on and returns the current instance.
     */
    public TextToSpeech getTextToSpeech(Context context) {
        // Runs on every call, so each request with TalkBack on yields a new engine.
        initializeTTS(context);
        return mTextToSpeech;
    }

    public boolean isTalkbackEnabled(Context context) {
        final ContentResolver cResolver = context.getContentResolver();
        // A colon-separated list of enabled service component names, or null when none are set.
        final String overviewModeEnabled = Settings.Secure.getString(cResolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        // Defaults to 0 when the setting is absent, which counts as disabled.
        final int accessibilityEnabled = Settings.Secure.getInt(cResolver, Settings.Secure.ACCESSIBILITY_ENABLED, 0);
        // Needs both the master switch equal to 1 and a case-insensitive "talkback" anywhere in
        // the list, for example a component whose name contains TalkBack.
        if (accessibilityEnabled == 1 && overviewModeEnabled != null && overviewModeEnabled.matches("(?i).*talkback.*")) {
            return true;
        }

        return false;
    }

}
