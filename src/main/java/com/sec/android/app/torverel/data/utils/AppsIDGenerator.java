/*
 * Packs a kid id, a page number and a position into one long, and unpacks them again. The kid id
 * takes the top 8 bits, while page and position are each stored as a single set bit inside their
 * own field. The decoders scan each field from its high end and report the first set bit, so they
 * return -1 when the field is empty.
 */
package com.sec.android.app.torverel.data.utils;

import com.sec.garririo.utils.KidsLog;

@SuppressWarnings("PMD.AbstractNaming")
public class AppsIDGenerator {
    private static final String TAG = "AppsIDGenerator";

    // pageNo[40b] + posNo[16b]
    private static final long MASK_PAGE = 0xffffffffff0000l;
    private static final int SHIFT_PAGE = 16;

    private static final long MASK_POSITION = 0xffffl;
    private static final int SHIFT_KID_ID = 56;

    private static final int PAGE_LENGTH = 40;

    /**
     * KidId[8b] + pageNo[40b] + posNo[16b]
     */
    public static final long generateID(int kidId, int pageNo, int posNo) {
        // Example: kidId 1, pageNo 0, posNo 0 gives 1<<56 + 1<<54 + 1<<15.
        long maskKidId = ((long) kidId) << SHIFT_KID_ID;

        /*
         * In case of "Default Apps", pageNo = -99 and the first bit of the page field is set.
         */
        long maskGroupId = pageNo == -99 ? 0x0080000000000000l
                : 1l << (SHIFT_KID_ID - pageNo - 2);
        // Position n sets bit 15-n, which fits the 16-bit field for n from 0 to 15.
        long maskPosition = 1l << (SHIFT_PAGE - posNo - 1);

        long id = maskKidId + maskGroupId + maskPosition;

        KidsLog.d(TAG, "KidId(" + kidId + "), pageNo(" + pageNo + "), posNo(" + posNo + ") Generated KEY is : " + id);
        return id;
    }

    public static final int getKidIdByID(long id) {
        // An arithmetic shift, so a kid id of 128 or more comes back negative.
        return (int) (id >> SHIFT_KID_ID);
    }

    public static final int getPageNoByID(long id) {
        long base = (id & MASK_PAGE) >> SHIFT_PAGE;

        for (int i = 1; i <= PAGE_LENGTH; i++) {
            if ((base >> (PAGE_LENGTH - i) & 0x1) > 0) {
                // Bit 55 is checked first (i=1) and maps back to -99; after that, bit 54-p is
                // reached at i=p+2.
                return i == 1 ? -99 : i - 2;
            }
        }

        return -1;
    }

    public static final int getPosNoByID(long id) {
        long base = id & MASK_POSITION;

        for (int i = 1; i <= SHIFT_PAGE; i++) {
            if ((base >> (SHIFT_PAGE - i) & 0x1) > 0) {
                // Bit 15-n is reached at i=n+1, which gives back n.
                return i - 1;
            }
        }

        return -1;
    }
}
