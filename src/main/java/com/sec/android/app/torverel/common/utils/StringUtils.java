/*
 * Text helpers for the UI: resolving artist names, comparing daily usage with yesterday and
 * emphasising the difference, formatting durations, URL encoding and styling link spans. The usage
 * comparison runs from getComparedUsageTime into TimeUtils.getConvertedTimeString and then
 * getBoldString, which finds the converted time inside the localized sentence and makes it bold
 * and colored. Most methods read strings from resources, either through the passed Context or
 * through the AndroidDevice singleton.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;

import com.sec.android.app.torverel.R;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.KidsLog;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.DecimalFormat;
import java.util.Locale;

public class StringUtils {
    private static final String TAG = StringUtils.class.getSimpleName();
    private static final String UNKNOWN_ARTIST = "<unknown>";

    public static String getArtistName(Context context, String artistName) {
        // The literal "<unknown>" marker is swapped for the localized unknown label. Any other
        // value is trimmed, and null passes through as null.
        if (UNKNOWN_ARTIST.equals(artistName)) {
            return context.getString(R.string.unknown);
        }
        return artistName != null ? artistName.trim() : null;
    }

    private static SpannableString getBoldString(Context context, String targetString, String defaultString, int colorRes) {
        // If targetString is absent, indexOf gives -1 and setSpan throws
        // IndexOutOfBoundsException. The catch logs both strings and the plain, unstyled string is
        // still returned.
        int startPosition = defaultString.indexOf(targetString);
        int endPosition = startPosition + targetString.length();
        SpannableString spannableString = new SpannableString(defaultString);
        try {
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            spannableString.setSpan(new ForegroundColorSpan(context.getColor(colorRes)), startPosition, endPosition, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
            KidsLog.w(TAG, "targetString : " + targetString + ", defaultString : " + defaultString);
        }
        return spannableString;
    }

    public static String getCommaText() {
        Context context = AndroidDevice.getInstance().getContext();
        String textCommaForJapanese = context.getString(R.string.comma_for_japanese);
        // Adds a trailing space after the comma in every locale except Locale.JAPAN; only the
        // first locale of the configuration is checked.
        return ((!context.getResources().getConfiguration().getLocales().get(0).equals(Locale.JAPAN))) ? (textCommaForJapanese + " ") : textCommaForJapanese;
    }

    public static SpannableString getComparedUsageTime(Context context, long totalDuration, long yesterdayDuration) {
        if (totalDuration == yesterdayDuration) {
            return new SpannableString(context.getString(R.string.compare_same_as_yesterday));
        } else {
            String convertedTimeString;
            // The absolute gap goes to getConvertedTimeString as minutes, so both durations are
            // taken to be minutes. For example, 130 and 100 give a gap of 30, shown bold inside
            // the "more than yesterday" sentence.
            long gap = totalDuration - yesterdayDuration;
            gap = Math.abs(gap);
            convertedTimeString = TimeUtils.getConvertedTimeString(context, (int) gap);
            return getBoldString(context, convertedTimeString,
                    totalDuration > yesterdayDuration ?
                            context.getString(R.string.compare_more_than_yesterday, convertedTimeString) :
                            context.getString(R.string.compare_less_than_yesterday, convertedTimeString),
                    R.color.dashboard_daily_usage_date_text_color);
        }
    }

    public static String getSingleLineText(String text) {
        // Each newline becomes a space, carriage returns stay as they are, and null is returned
        // unchanged.
        if (text != null && text.contains("\n")) {
            text = text.replace('\n', ' ');
        }
        return text;
    }

    public static String getURLEncode(String value) {
        String encoded = "";
        try {
            // Encodes in form-urlencoded style with UTF-8, so spaces become '+'. On any exception,
            // including a null value, the empty string is returned.
            encoded = URLEncoder.encode(value, StandardCharsets.UTF_8.name());
        } catch (Exception e) {
            KidsLog.w(TAG, "Exception during getURLEncode() - " + e.getMessage());
        }
        return encoded;
    }

    public static String getVideoDurationString(long time) {
        // time is in milliseconds. Example: 3,725,000 ms is 3725 s, which gives seconds 5, minutes
        // (3720 / 60) % 60 = 2 and hours (62 - 2) / 60 = 1, so "01:02:05". Hours are not wrapped
        // at 24 and can take more than two digits.
        long seconds = (time / 1000) % 60;
        long minutes = ((time / 1000) - (time / 1000) % 60) / 60 % 60;
        long hours = (((time / 1000) - (time / 1000) % 60) / 60 - ((time / 1000) - (time / 1000) % 60) / 60 % 60) / 60;
        DecimalFormat decimalFormat = new DecimalFormat("00");
        return decimalFormat.format(hours) + ":" + decimalFormat.format(minutes) + ":" + decimalFormat.format(seconds);
    }

    /**
     * Unlike getBoldString, these spans are EXCLUSIVE_EXCLUSIVE, so text inserted at either edge
     * does not take on the style.
     */
    public static void setLinkTextStyle(Spannable spannable, int start, int end, int color) {
        spannable.setSpan(new StyleSpan(Typeface.BOLD), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new UnderlineSpan(), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
