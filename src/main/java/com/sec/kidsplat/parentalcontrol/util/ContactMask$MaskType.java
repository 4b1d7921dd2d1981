/*
 * Source-only annotation listing the mask type ints accepted by setContactMaskType; values 0 to 6
 * index ContactMask's table, and NONE (-1) disables masking.
 */
package com.sec.kidsplat.parentalcontrol.util;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface ContactMask$MaskType {
    int PROFILE_PICTURE = 0;
    int PARENTAL_IMG_USER = 1;
    int SELECT_PROFILE = 2;
    int IMG_LIST_USER_THUMBNAIL = 3;
    int PHOTO_DEFAULT_IMAGE_BG = 4;
    int PARENTAL_MOST_CONTACTS = 5;
    int CHOOSE_PROFILE = 6;
    
    int NONE = -1;
}
