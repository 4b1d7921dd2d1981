/*
 * Loads a user's profile picture into an ImageView through a ContactImageLoader. A photo value
 * starting with "@" names a drawable resource id. An existing file path is loaded with the user's
 * background color. Anything else falls back to a default face drawable. Number and color parse
 * failures are caught and logged rather than thrown.
 */
package com.sec.kidsplat.utils;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;

import com.sec.kidsplat.R;
import com.sec.kidsplat.parentalcontrol.model.UserInfo;
import com.sec.kidsplat.parentalcontrol.util.ContactImageLoader;
import com.sec.garririo.utils.KidsLog;
import com.sec.kidsplat.parentalcontrol.util.ResourceUtils;

import java.io.File;

public class ProfileUtils
{
    public static final String CLIPART_IMG_PATH = "@";

    private static final String TAG = ProfileUtils.class.getSimpleName();

    public static void setProfilePhoto(final ContactImageLoader loader, final int maskResource, final UserInfo user, final ImageView profilePhoto,
            final Context context)
    {
        // The context is not checked here, and it is only used when a default color is needed.
        if (user == null || loader == null || profilePhoto == null)
        {
            KidsLog.e(TAG, "Error to set profile's picture.");
            return;
        }
        final String userPhotoURL = user.getUserPhoto();
        // The cache is freed and the mask is set before any branch loads, so every load uses the
        // given mask.
        loader.freeCache();
        loader.setContactMaskType(maskResource);
        try
        {
            if (!TextUtils.isEmpty(userPhotoURL) && userPhotoURL.startsWith(CLIPART_IMG_PATH))
            {
                // substring(1) drops only the marker; a non-numeric remainder throws
                // NumberFormatException, which is caught below.
                loader.load(Integer.parseInt(userPhotoURL.substring(1)), profilePhoto);
            }
            else if (!TextUtils.isEmpty(userPhotoURL) && new File(userPhotoURL).exists())
            {
                final String photoBgColor = user.getProfilebgColor();
                // A null color uses the resource default; an unrecognised color string makes
                // Color.parseColor throw IllegalArgumentException.
                final int photoColor = photoBgColor == null
                        ? ResourceUtils.getColor(context, R.color.profile_face_no_photo_background)
                        : Color.parseColor(photoBgColor);
                loader.load(userPhotoURL, profilePhoto, photoColor);
            }
            else
            {
                // If no background color is found, use a default one.
                String bgColor = user.getProfilebgColor();
                if (bgColor == null)
                {
                    final int defaultColor = ResourceUtils.getColor(context, R.color.profile_face_no_photo_background);
                    loader.load(R.drawable.contacts_face, profilePhoto, defaultColor);
                }
                else
                {
                    loader.load(R.drawable.contacts_face, profilePhoto, Color.parseColor(bgColor));
                }
            }
        }
        catch (IllegalArgumentException e)
        {
            // Because the exception is thrown before any load call, this method loads nothing into
            // the view.
            KidsLog.e(TAG, "Error loading profile image on setUserPhoto(): ", e);
        }
    }
}
