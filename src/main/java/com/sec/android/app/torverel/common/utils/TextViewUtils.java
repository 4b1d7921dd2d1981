/*
 * Sets TextView text with keyword matches colored, and caps text size under large font scales.
 * setSpannedText truncates long text, then either colors the single match returned by
 * SemSystem.semGetPrefixCharForSpan or, when that returns null, colors every case-insensitive
 * occurrence of each space-separated keyword token. setTextSizeLimit reads a dimension and
 * multiplies it by getFontScaleLimit, so the rendered size stops growing past 1.3 times the base.
 */
package com.sec.android.app.torverel.common.utils;

import android.content.res.Resources;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.DimenRes;
import androidx.annotation.VisibleForTesting;

import java.util.Locale;
import java.util.StringTokenizer;
import com.samsung.android.compat.SemSystem;

public class TextViewUtils {
    private static final int MAX_SPANNED_TEXT_SIZE = 300;
    private static final float DEFAULT_FONT_SCALE = 1.0f;
    private static final float LARGE_FONT_SCALE = 1.3f;

    private TextViewUtils() {
    }

    private static void applyToSpan(SpannableString spannableString, int start, int end, int textLength, int color) {
        // Skips any range that is negative, reversed or past the text, so a failed indexOf (-1)
        // adds no span instead of throwing.
        if (start >= 0 && textLength >= end && start <= end) {
            spannableString.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Returns 1.0 up to a font scale of 1.3 and 1.3 / fontScale above it; for example, 2.0 gives
     * 0.65.
     */
    @VisibleForTesting
    static float getFontScaleLimit(float fontScaleDimension) {
        float fontScaleRatio = DEFAULT_FONT_SCALE;
        if (fontScaleDimension > LARGE_FONT_SCALE) {
            fontScaleRatio = LARGE_FONT_SCALE / fontScaleDimension;
        }
        return fontScaleRatio;
    }

    public static void setSpannedText(TextView textView, String text, String keyword, @ColorInt int color) {
        if (TextUtils.isEmpty(text)) {
            textView.setText("");
            return;
        }
        if (TextUtils.isEmpty(keyword)) {
            textView.setText(text);
            return;
        }

        // Text longer than 300 characters is cut to its first 300 before matching, so keywords
        // beyond that point are never colored.
        int textLength = text.length();
        if (textLength > MAX_SPANNED_TEXT_SIZE) {
            text = text.substring(0, MAX_SPANNED_TEXT_SIZE);
        }

        int startPosition;
        int endPosition;
        // Matches are found in this lower-cased copy but applied to the original text at the same
        // offsets.
        String lowerCasedText = text.toLowerCase(Locale.getDefault());
        Locale currentLocale = Locale.getDefault();
        SpannableString spannableString = new SpannableString(text);
        char[] chars = SemSystem.semGetPrefixCharForSpan(textView.getPaint(), text, keyword.toCharArray());
        if (chars != null) {
            String findText = new String(chars);
            // findText is searched for as returned, without lower-casing, and only its first
            // occurrence is colored.
            startPosition = lowerCasedText.indexOf(findText);
            endPosition = startPosition + findText.length();
            applyToSpan(spannableString, startPosition, endPosition, text.length(), color);
        } else {
            StringTokenizer st = new StringTokenizer(keyword, " ");
            while (st.hasMoreTokens()) {
                String findText = st.nextToken();
                startPosition = 0;

                while (true) {
                    startPosition = lowerCasedText.indexOf(findText.toLowerCase(currentLocale), startPosition);
                    if (startPosition < 0) {
                        break;
                    }
                    endPosition = startPosition + findText.length();
                    applyToSpan(spannableString, startPosition, endPosition, text.length(), color);
                    // Each search resumes after the previous match, so overlapping matches are not
                    // colored twice; for example, "aa" in "aaa" colors only the first two
                    // characters.
                    startPosition = endPosition;
                }
            }
        }
        textView.setText(spannableString);
    }

    public static void setTextSizeLimit(TextView textView, @DimenRes int textSizeRequestRes) {
        if (textView == null) {
            return;
        }
        Resources resources = textView.getContext().getResources();
        float textSize = resources.getDimension(textSizeRequestRes);
        float fontScaleLimit = getFontScaleLimit(resources.getConfiguration().fontScale);
        // Set in pixels so the TextView applies no further font scaling to the already scaled
        // value.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * fontScaleLimit);
    }
}
