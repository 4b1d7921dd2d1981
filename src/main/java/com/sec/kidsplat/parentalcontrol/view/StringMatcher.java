package com.sec.kidsplat.parentalcontrol.view;

import java.util.Locale;

/**
 * Matches a name against a letter of the contacts' index scroll bar: the import and setup screens
 * use it to find the first contact filed under the touched index letter.
 */
public class StringMatcher {

    private static final char HANGUL_FIRST = '\uAC00';
    private static final char HANGUL_LAST = '\uD7A3';
    /** Compatibility jamo of the 19 initial consonants, in syllable order. */
    private static final String INITIALS = "\u3131\u3132\u3134\u3137\u3138\u3139\u3141\u3142\u3143\u3145\u3146\u3147\u3148\u3149\u314A\u314B\u314C\u314D\u314E";

    /**
     * True when value starts with keyword, ignoring case; a Hangul syllable in value also matches
     * the initial consonant it starts with.
     */
    public static boolean match(String value, String keyword) {
        if (value == null || keyword == null || keyword.length() > value.length()) {
            return false;
        }
        for (int i = 0; i < keyword.length(); i++) {
            if (!matchChar(value.charAt(i), keyword.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    private static boolean matchChar(char value, char keyword) {
        if (value >= HANGUL_FIRST && value <= HANGUL_LAST && INITIALS.indexOf(keyword) >= 0) {
            return INITIALS.charAt((value - HANGUL_FIRST) / (21 * 28)) == keyword;
        }
        return String.valueOf(value).toUpperCase(Locale.ROOT).equals(String.valueOf(keyword).toUpperCase(Locale.ROOT));
    }
}
