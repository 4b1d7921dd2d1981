package com.sec.kidsplat.parentalcontrol.util;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * Splits a name into tokens and gives each Han character its pinyin (ICU's Han-Latin
 * transliteration), so that Chinese names sort and index by their spelling.
 */
public class HanziToPinyin {

    private static HanziToPinyin sInstance;

    private final Transliterator mTransliterator;

    public static class Token {
        public static final int LATIN = 1;
        public static final int PINYIN = 2;
        public static final int UNKNOWN = 3;

        public int type;
        /** The original text of the token. */
        public String source;
        /** Its spelling: the pinyin for a Han character, else the source itself. */
        public String target;

        public Token(int type, String source, String target) {
            this.type = type;
            this.source = source;
            this.target = target;
        }
    }

    HanziToPinyin(String transliteratorId) {
        mTransliterator = Transliterator.getInstance(transliteratorId);
    }

    public static synchronized HanziToPinyin getInstance() {
        if (sInstance == null) {
            sInstance = new HanziToPinyin("Han-Latin/Names; Latin-Ascii; Any-Upper");
        }
        return sInstance;
    }

    /** One token per Han character, one per run of other characters; spaces separate tokens. */
    public ArrayList<Token> get(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        if (input == null) {
            return tokens;
        }
        StringBuilder run = new StringBuilder();
        int runType = Token.LATIN;
        for (int i = 0; i < input.length(); ) {
            int codePoint = input.codePointAt(i);
            String character = new String(Character.toChars(codePoint));
            i += Character.charCount(codePoint);
            if (Character.isWhitespace(codePoint)) {
                addToken(tokens, run, runType);
            } else if (Character.UnicodeScript.of(codePoint) == Character.UnicodeScript.HAN) {
                addToken(tokens, run, runType);
                tokens.add(new Token(Token.PINYIN, character, mTransliterator.transliterate(character)));
            } else {
                int type = codePoint < 0x250 ? Token.LATIN : Token.UNKNOWN;
                if (run.length() > 0 && type != runType) {
                    addToken(tokens, run, runType);
                }
                runType = type;
                run.append(character);
            }
        }
        addToken(tokens, run, runType);
        return tokens;
    }

    private static void addToken(ArrayList<Token> tokens, StringBuilder run, int type) {
        if (run.length() > 0) {
            String text = run.toString();
            tokens.add(new Token(type, text, text));
            run.setLength(0);
        }
    }
}
