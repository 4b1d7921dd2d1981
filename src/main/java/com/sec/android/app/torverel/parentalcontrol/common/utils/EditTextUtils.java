/*
 * Builds input filters for text fields that reject characters stored as surrogate pairs and cap
 * length at maxChars, each showing a short toast when it blocks input. The emoji filter comes
 * first in the array, so the length cap only sees text that passed it.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.InputFilter;
import android.text.Spanned;
import android.widget.Toast;

import com.sec.android.app.torverel.R;

public class EditTextUtils {

    public static InputFilter[] getEditTextFilter(Context context, int maxChars) {
        InputFilter[] filters = new InputFilter[] {
            getEmojiFilter(context), getMaxLengthFilter(context, maxChars)
        };

        return filters;
    }

    /**
     * One toast per filter, shown only if its view exists and is not already on screen, so
     * repeated rejected keystrokes don't stack toasts.
     */
    static InputFilter getEmojiFilter(Context context) {
        Toast toast = Toast.makeText(context, R.string.invalid_character, Toast.LENGTH_SHORT);

        return (source, start, end, dest, dstart, dend) -> {
            for (int iIndex = start; iIndex < end; iIndex++) {
                // Any surrogate half in the inserted range, as with characters beyond the Basic
                // Multilingual Plane such as most emoji, rejects the whole insertion.
                if (Character.getType(source.charAt(iIndex)) == Character.SURROGATE) {
                    if (toast.getView() != null && !toast.getView().isShown()) {
                        toast.show();
                    }
                    // Returning the destination text being replaced leaves the field unchanged.
                    return dest.subSequence(dstart, dend);
                }
            }
            return source;
        };
    }

    static InputFilter getMaxLengthFilter(Context context, int maxChars) {
        Resources res = context.getResources();
        Toast toast = Toast.makeText(context, res.getQuantityString(R.plurals.plural_max_characters, maxChars, maxChars),
            Toast.LENGTH_SHORT);

        return new InputFilter.LengthFilter(maxChars) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // LengthFilter returns null when the insertion fits and otherwise the part that
                // fits, possibly empty; with maxChars 10, 8 characters present and abcd pasted, it
                // returns ab and the toast shows.
                CharSequence result = super.filter(source, start, end, dest, dstart, dend);
                if (result != null) {
                    if (toast.getView() != null && !toast.getView().isShown()) {
                        toast.show();
                    }

                    if (result.length() > 0) {
                        // If the source character at index result.length() - 1 is one of the two
                        // listed characters, nothing is inserted instead of the truncated text.
                        char temp = source.charAt(result.length() - 1);
                        if (temp == '\u262a' || temp == '\u271d') {
                            return "";
                        }
                    }
                }
                return result;
            }
        };
    }
}
