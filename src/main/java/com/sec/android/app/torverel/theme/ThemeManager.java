/*
 * Resolves strings, booleans, colors, drawables, file URIs, JSON text and a URL-list string,
 * preferring a custom resource set when one was built and otherwise falling back to the platform
 * resources or assets. One shared instance is created by initInstance from the device context. Its
 * constructor picks the custom or default theme and builds the matching getter and startup-image
 * helper. When the custom getter exists, most lookups try it first; the theme getter is consulted
 * only by getThemeDrawable. getInstance returns null until initInstance has run, and initInstance
 * also registers title and icon lookups with the app loaders.
 */
package com.sec.android.app.torverel.theme;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.VisibleForTesting;

import com.sec.android.app.torverel.common.appsutils.AppImageLoader;
import com.sec.android.app.torverel.common.appsutils.AppTitleLoader;
import com.sec.android.app.torverel.common.keybox.ThemeBox;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.CustomUtils;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.theme.resourcegetter.CustomResourceGetter;
import com.sec.android.app.torverel.theme.resourcegetter.FileImageGetter;
import com.sec.android.app.torverel.theme.resourcegetter.ImageGetter;
import com.sec.android.app.torverel.theme.resourcegetter.ImageGetterFactory;
import com.sec.android.app.torverel.theme.resourcegetter.ThemeResourceType;
import com.sec.android.app.torverel.theme.startimagehelper.StartupImageHelper;
import com.sec.android.app.torverel.theme.startimagehelper.StartupImageHelperFactory;
import com.sec.garririo.data.concrete.PreferencesHelper;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class ThemeManager {
    private static final String TAG = ThemeManager.class.getSimpleName();

    /**
     * Null marks "no custom value", so each lookup that leaves it unchanged falls back to the
     * platform resource.
     */
    private static final String STRING_NONE = null;

    private static final String URL_REMOVE = "remove";

    /**
     * getURLFormat picks one of these three templates depending on which of the two URL lists is
     * non-empty.
     */
    private static final String URL_EXTRA_FORMAT = "{version:%s, allowed:[%s], allowed_only:[%s]}";
    private static final String URL_EXTRA_FORMAT_ALLOWED = "{version:%s, allowed:[%s]}";
    private static final String URL_EXTRA_FORMAT_ALLOWED_ONLY = "{version:%s, allowed_only:[%s]}";

    /**
     * Volatile, so getInstance and isThemeApplied see the instance that initInstance assigned on
     * another thread.
     */
    private static volatile ThemeManager sInstance = null;

    /**
     * The theme last passed to createGetter; updateTheme and isThemeApplied compare against it.
     */
    private ThemeBox mCurrentTheme;
    /**
     * Assigned only when the custom theme is built; once non-null, setTheme stops rebuilding
     * getters.
     */
    private CustomResourceGetter mCustomResourceGetter = null;
    /**
     * Assigned only when a non-custom theme is built; createGetter never clears it when switching
     * to custom.
     */
    private ImageGetter mThemeResourceGetter = null;
    private StartupImageHelper mStartupImageHelper;

    private ThemeManager(Context context) {
        createGetter(context, CustomUtils.isCustomApplied() ? ThemeBox.CUSTOM : ThemeBox.DEFAULT);
    }

    /**
     * Accepts only the exact lowercase words; getBoolean lowercases first, so a stored "TRUE"
     * still counts as valid.
     */
    private boolean checkValidBoolean(final String value) {
        return "true".equals(value) || "false".equals(value);
    }

    /**
     * Assigns exactly one of the two getter fields, builds the startup helper from that new
     * getter, and records the theme last.
     */
    private void createGetter(Context context, ThemeBox theme) {
        mStartupImageHelper = (ThemeBox.CUSTOM == theme)
                ? StartupImageHelperFactory
                    .getStartupImageHelper(
                        mCustomResourceGetter =
                                new CustomResourceGetter(context.getResources(), theme.getThemeName()))
                : StartupImageHelperFactory
                    .getStartupImageHelper(
                        mThemeResourceGetter =
                                ImageGetterFactory.createImageGetter(context.getResources(), theme));
        mCurrentTheme = theme;
    }

    public static ThemeManager getInstance() {
        return sInstance;
    }

    /**
     * Returns an empty string, never null, when there is no asset manager or the file cannot be
     * opened or read.
     */
    private String getJsonStringFromAsset(Context context, String jsonFileName) {
        AssetManager assetManager = context.getAssets();
        if (assetManager == null) {
            KidsLog.i(TAG, "getJsonStringFromAsset() assetManager is null");
            return "";
        }
        try(InputStream inputStream = assetManager.open(jsonFileName)) {
            return new String(FileUtils.readBytes(inputStream), StandardCharsets.UTF_8);
        } catch (IOException exception) {
            KidsLog.w(TAG, "getJsonStringFromAsset : " + exception.getMessage());
            return "";
        }
    }

    /**
     * The check ignores case, so "remove" or "REMOVE" becomes an empty list entry while any other
     * text passes through unchanged.
     */
    private String getStringAfterCheckContainRemove(final String src) {
        if (URL_REMOVE.equalsIgnoreCase(src)) {
            return "";
        } else {
            return src;
        }
    }

    /**
     * Emptiness is tested before "remove" is mapped, so a "remove" value still selects its key but
     * with empty content. For example, url1 "a", url2 empty and version "3" give "{version:3,
     * allowed:[a]}"; both empty gives null.
     */
    private String getURLFormat(final String url1, final String url2) {
        if (TextUtils.isEmpty(url1) && TextUtils.isEmpty(url2)) {
            return null;
        }
        // If the preference is absent and this returns null, String.format writes the word "null"
        // as the version.
        final String version = PreferencesHelper.getInstance().getStringPref("B2BCustom", "custom_sdk_version");
        if (!TextUtils.isEmpty(url1) && !TextUtils.isEmpty(url2)) {
            return String.format(Locale.ENGLISH, URL_EXTRA_FORMAT, version,
                    getStringAfterCheckContainRemove(url1), getStringAfterCheckContainRemove(url2));
        } else if (!TextUtils.isEmpty(url2)) {
            return String.format(Locale.ENGLISH, URL_EXTRA_FORMAT_ALLOWED_ONLY, version,
                    getStringAfterCheckContainRemove(url2));
        } else {
            return String.format(Locale.ENGLISH, URL_EXTRA_FORMAT_ALLOWED, version,
                    getStringAfterCheckContainRemove(url1));
        }
    }

    private void initAppLoaders() {
        // Titles go through getString, so a custom string overrides the platform one.
        AppTitleLoader.getInstance().loadTitleResources(this::getString);
        // The icon lambda returns null rather than a platform drawable when the custom set lacks
        // the id.
        if (mCustomResourceGetter != null) {
            AppImageLoader.setCustomGetter(
                (activity, iconResId) -> isDrawableExist(activity, iconResId) ? getDrawable(activity, iconResId) : null,
                this::getAppIconDrawable);
        }
    }

    /**
     * Each call replaces any existing instance with a freshly built one.
     */
    public static void initInstance() {
        synchronized (ThemeManager.class) {
            sInstance = new ThemeManager(AndroidDevice.getInstance().getContext());
        }

        if (sInstance == null) {
            throw new IllegalArgumentException("CustomResourceManager is not initiated!");
        }

        // Runs outside the lock, after the new instance is published.
        sInstance.initAppLoaders();
    }

    /**
     * Once a custom getter exists, neither the getters nor mCurrentTheme change, but the startup
     * image is still applied if needed.
     */
    private void setTheme(Context context, ThemeBox theme) {
        if (mCustomResourceGetter == null) {
            createGetter(context, theme);
        }
        mStartupImageHelper.setStartupImageIfNeeded();
    }

    public void clearTextShadow(final TextView view) {
        // Zero radius and offsets remove any shadow the view had.
        view.setShadowLayer(0, 0, 0, 0);
    }

    public Drawable getAppIconDrawable(final String packageName) {
        return (mCustomResourceGetter == null) ? null : mCustomResourceGetter.getAppIconDrawable(packageName);
    }

    /**
     * For example, a custom value "True" becomes "true" and yields true; a custom "yes" or no
     * custom value falls back to the platform boolean.
     */
    public boolean getBoolean(Context context, int resId) {
        String val = STRING_NONE;
        if (mCustomResourceGetter != null) {
            val = mCustomResourceGetter.getString(resId);
            if (val != null) {
                val = val.toLowerCase(Locale.getDefault());
            }
        }
        return checkValidBoolean(val) ? ("true".equals(val)) : context.getResources().getBoolean(resId);
    }

    public Bitmap getClipArtBitmap(Context context, int resId) {
        String clipArtUri = getClipArtPath(context, resId);
        // A leading "@" means the rest is a resource id, as produced by getClipArtPath; otherwise
        // it is a file path.
        if (clipArtUri.startsWith("@")) {
            return BitmapUtils.decodeBitmap(context.getResources(), Integer.parseInt(clipArtUri.substring(1)), 0);
        } else {
            return BitmapUtils.decodeBitmap(context, clipArtUri, 0);
        }
    }

    public String getClipArtPath(Context context, int resId) {
        String strPath = null;

        if (mCustomResourceGetter != null) {
            strPath = mCustomResourceGetter.getResourceFilePath(context, resId, ThemeResourceType.DRAWABLE);
            if (!FileUtils.isFileExists(strPath)) {
                strPath = null;
            }
        }

        return (strPath != null) ? Uri.parse(strPath).getPath() : "@" + resId;
    }

    public int getColor(Context context, int resId) {
        // No stored color code means the custom theme has no color for this id. The code is
        // tested, not the parsed value, because opaque white parses to -1.
        String customColor = (mCustomResourceGetter != null) ? mCustomResourceGetter.getString(resId) : STRING_NONE;
        return (customColor != null) ? mCustomResourceGetter.getColor(resId) : context.getColor(resId);
    }

    @VisibleForTesting
    Uri getDefaultResourceUri(Resources resources, int resId) {
        return new Uri.Builder()
                .scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
                .authority(resources.getResourcePackageName(resId))
                .appendPath(resources.getResourceTypeName(resId))
                .appendPath(resources.getResourceEntryName(resId))
                .build();
    }

    /**
     * A null custom drawable, or no custom getter, falls back to the platform drawable for the id.
     */
    public Drawable getDrawable(Context context, int resId) {
        if (mCustomResourceGetter != null) {
            Drawable drawable = mCustomResourceGetter.getDrawable(context, resId);
            if (drawable != null) {
                return drawable;
            }
        }
        return context.getDrawable(resId);
    }

    /**
     * On a read failure of the custom file, the method falls through to the bundled asset of the
     * same name.
     */
    public String getJsonString(Context context, String jsonFileName) {
        if (mCustomResourceGetter != null) {
            try (InputStream jsonInputStream = FileUtils.getFileInputStream(
                    mCustomResourceGetter.getJsonFileName(context, jsonFileName))) {
                return new String(FileUtils.readBytes(jsonInputStream), StandardCharsets.UTF_8);
            } catch (IOException exception) {
                KidsLog.w(TAG, "getJsonString InputStream : " + exception.getMessage());
            }
        }

        return getJsonStringFromAsset(context, jsonFileName);
    }

    /**
     * Same existence check as getClipArtPath, but returns the full URI, or a platform resource URI
     * when no custom file exists.
     */
    public Uri getResourceUri(Context context, int resId, ThemeResourceType themeResourceType) {
        Resources resources = context.getResources();
        String strPath = null;

        if (mCustomResourceGetter != null) {
            strPath = mCustomResourceGetter.getResourceFilePath(context, resId, themeResourceType);
            if (!FileUtils.isFileExists(strPath)) {
                strPath = null;
            }
        }

        return (strPath != null) ? Uri.parse(strPath) : getDefaultResourceUri(resources, resId);
    }

    /**
     * An empty custom string is non-null and is returned as is; only null falls back to the
     * platform string.
     */
    public String getString(Context context, int resId) {
        String val = STRING_NONE;
        if (mCustomResourceGetter != null) {
            val = mCustomResourceGetter.getString(resId);
        }
        return val == null ? context.getString(resId) : val;
    }

    /**
     * Falls back to getDrawable, so the custom set and then the platform resource are tried after
     * the theme getter.
     */
    public Drawable getThemeDrawable(Context context, int resId) {
        Drawable drawable;

        if (mThemeResourceGetter != null) {
            drawable = mThemeResourceGetter.getDrawable(context, resId);
            if (drawable != null) {
                return drawable;
            }
        }

        return getDrawable(context, resId);
    }

    /**
     * With a custom set applied, themeName is ignored; otherwise a new getter is built for the
     * named theme on every call, without caching.
     */
    public Drawable getThemeDrawable(Context context, final String themeName, int resId) {
        if (CustomUtils.isCustomApplied()) {
            return getThemeDrawable(context, resId);
        } else {
            final ImageGetter imageGetter =
                    ImageGetterFactory.createImageGetter(
                            context.getResources(), ThemeBox.getTheme(themeName));
            return (imageGetter == null)
                    ? context.getDrawable(resId) : imageGetter.getDrawable(context, resId);
        }
    }

    public List<String> getThemeList() {
        // Lists the names of all themes except the custom one, in declaration order.
        return Arrays.asList(ThemeBox.values()).stream().filter(t -> ThemeBox.CUSTOM != t)
                .map(t -> t.getThemeName()).collect(Collectors.toList());
    }

    public String getThemeName() {
        // Reports the theme set by createGetter, which a later custom-theme setTheme no longer
        // changes.
        return mCurrentTheme.getThemeName();
    }

    /**
     * Reads both URL lists from the custom set; without it there is nothing to format.
     */
    public String getURL() {
        if (mCustomResourceGetter == null) {
            return null;
        }
        final String url1 = mCustomResourceGetter.getURL("url_array");
        final String url2 = mCustomResourceGetter.getURL("url_allowed_only");
        return getURLFormat(url1, url2);
    }

    /**
     * Loads the drawable to test for it, so callers that then call getDrawable load it twice.
     */
    public boolean isDrawableExist(Context context, int resId) {
        return mCustomResourceGetter != null
                    && mCustomResourceGetter.getDrawable(context, resId) != null;
    }

    public void setStartupImage() {
        // The helper is built in the constructor, so this works on any instance created by
        // initInstance.
        mStartupImageHelper.setStartupImage();
    }

    public void setTheme(Context context, final String themeName) {
        setTheme(context, ThemeBox.getTheme(themeName));
    }

    public void updateTheme(final String themeName) {
        ThemeBox theme = ThemeBox.getTheme(themeName);
        // Calling with the current theme does nothing, so the startup image is not reapplied.
        if (mCurrentTheme != theme) {
            setTheme(AndroidDevice.getInstance().getContext(), theme);
        }
    }

    /** True once a theme other than the default one is set up. */
    public static boolean isThemeApplied() {
        // A single read of the volatile field keeps the null check and the theme check on the same
        // instance.
        ThemeManager manager = sInstance;
        return manager != null && manager.mCurrentTheme != ThemeBox.DEFAULT;
    }
}
