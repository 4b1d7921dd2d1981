package com.sec.kidsplat.parentalcontrol.util;

/**
 * HanziToPinyin for Taiwan: gives each Han character its Bopomofo (zhuyin) reading, or its
 * pinyin where ICU has no Latin-to-Bopomofo transliteration.
 */
public class HanziToBPMF extends HanziToPinyin {

    private static HanziToBPMF sInstance;

    private HanziToBPMF(String transliteratorId) {
        super(transliteratorId);
    }

    public static synchronized HanziToBPMF getIntance() {
        if (sInstance == null) {
            try {
                sInstance = new HanziToBPMF("Han-Latin; Latin-Bopomofo");
            } catch (IllegalArgumentException e) {
                sInstance = new HanziToBPMF("Han-Latin");
            }
        }
        return sInstance;
    }
}
