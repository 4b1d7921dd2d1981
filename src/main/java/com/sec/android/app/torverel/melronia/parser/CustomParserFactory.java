/*
 * Reads custom_data.json from the assets of another installed package and turns each known
 * top-level section into a parser object. getParsers loads the text through getJsonFromB2BPackage,
 * which maps each failure to a CustomException with its own error code. It then parses the text
 * with Gson and adds one parser per section present, in theme, sandbox, home app list order. The
 * list it returns is this instance's own mParsers field.
 */
package com.sec.android.app.torverel.melronia.parser;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import com.sec.android.app.torverel.common.keybox.CustomErrorBox;
import com.sec.android.app.torverel.common.utils.CustomException;
import com.sec.android.app.torverel.common.utils.FileUtils;
import com.sec.android.app.torverel.common.utils.KidsLogCustom;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class CustomParserFactory {
    private static final String TAG = CustomParserFactory.class.getSimpleName();
    private static final String CUSTOM_DATA_FILE = "custom_data.json";

    /**
     * Never cleared, so a second getParsers call on the same factory appends a second set of
     * parsers to the same list.
     */
    private List<B2BJsonParser> mParsers = new ArrayList<>();

    private String getJsonFromB2BPackage(Context context, String customPkg) {
        Context customContext;
        try {
            customContext = context.createPackageContext(customPkg, 0);
        } catch (PackageManager.NameNotFoundException e) {
            // A package that is not installed surfaces as NameNotFoundException and is rethrown
            // with the name-not-found error code.
            throw new CustomException("No theme package : " + customPkg + ", msg : " + e.getMessage(), CustomErrorBox.JSON_PARSING_FAIL_NAME_NOT_FOUND);
        }

        if (customContext == null) throw new CustomException(CustomErrorBox.JSON_PARSING_FAIL_OTHER_CONTEXT_NULL);

        AssetManager assetManager = customContext.getAssets();
        if (assetManager == null) throw new CustomException(CustomErrorBox.JSON_PARSING_FAIL_ASSET_MANAGER_NULL);

        // try-with-resources closes the asset stream on every path; an absent or unreadable file
        // is an IOException and gets the invalid-file code, and anything else thrown while reading
        // gets the generic parsing code.
        try (InputStream is = assetManager.open(CUSTOM_DATA_FILE)) {
            return new String(FileUtils.readBytes(is), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.JSON_PARSING_FAIL_READ_INVALID_JSON_FILE);
        } catch (Exception e) {
            throw new CustomException(e.getMessage(), CustomErrorBox.JSON_PARSING_FAIL);
        }
    }

    public List<B2BJsonParser> getParsers(Context context, String customPkg) {
        String b2bJson = getJsonFromB2BPackage(context, customPkg);

        KidsLogCustom.i(TAG, "b2bJson is = " + b2bJson);

        // Malformed text or a non-object root throws Gson's own exception here, not a
        // CustomException.
        JsonObject jsonObject = JsonParser.parseString(b2bJson).getAsJsonObject();

        // Gson's getAsJsonObject yields null for a missing key, so an absent section is skipped
        // rather than failing.
        JsonObject themeData = jsonObject.getAsJsonObject(B2BJsonParser.JsonCategory.THEME);
        if (themeData != null) {
            mParsers.add(new CustomThemeParser(themeData));
        }

        JsonObject sandBoxData = jsonObject.getAsJsonObject(B2BJsonParser.JsonCategory.SAND_BOX);
        if (sandBoxData != null) {
            mParsers.add(new CustomSandBoxParser(sandBoxData));
        }

        JsonObject homeAppListData = jsonObject.getAsJsonObject(B2BJsonParser.JsonCategory.CUSTOM_HOME_APP_LIST);
        if (homeAppListData != null) {
            mParsers.add(new CustomHomeAppListParser(homeAppListData));
        }

        return mParsers;
    }
}
