package com.sec.kidsplat.parentalcontrol.util;

import java.util.ArrayList;
import java.util.List;

/**
 * The emoji code points that BaseActivityUtils rejects in names, as "0x"-prefixed hex strings
 * (the form its unicodeToUTF16 decodes).
 */
public class EmojiList {

    /** Unicode's emoji blocks: symbols, dingbats, pictographs, emoticons, transport, supplemental. */
    private static final int[][] RANGES = {
            {0x2600, 0x27BF}, {0x1F300, 0x1F5FF}, {0x1F600, 0x1F64F}, {0x1F680, 0x1F6FF}, {0x1F900, 0x1F9FF}
    };

    public static List<String> getUnicodeList() {
        List<String> list = new ArrayList<>();
        for (int[] range : RANGES) {
            for (int codePoint = range[0]; codePoint <= range[1]; codePoint++) {
                list.add("0x" + Integer.toHexString(codePoint).toUpperCase());
            }
        }
        return list;
    }
}
