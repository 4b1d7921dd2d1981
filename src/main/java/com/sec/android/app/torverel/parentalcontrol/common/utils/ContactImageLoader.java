/*
 * Produces contact avatar bitmaps for the shared ImageLoader from several key types. Kid contact
 * objects go through a three-step fallback: the app's own stored photo, then the system contact
 * photo, then a theme clip-art bitmap chosen by the contact's clip-art index. Integer keys and
 * strings of the form @ followed by digits are decoded as drawable resources, and other strings as
 * a path or URI. Failures are logged and yield null; one shared instance is created lazily.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.ContentUris;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ImageView;

import com.sec.android.app.torverel.common.keybox.ResourceBox;
import com.sec.android.app.torverel.common.utils.BitmapUtils;
import com.sec.android.app.torverel.common.utils.ImageLoader;
import com.sec.android.app.torverel.data.parentalcontrol.ContactRepository;
import com.sec.android.app.torverel.parentalcontrol.common.data.MostUsedContactModel;
import com.sec.android.app.torverel.theme.ThemeManager;
import com.sec.garririo.domain.dto.parentalcontrol.ContactKid;
import com.sec.garririo.utils.KidsLog;

import java.io.IOException;
import java.io.InputStream;

public class ContactImageLoader extends ImageLoader {
    private static final String TAG = ContactImageLoader.class.getSimpleName();

    private final ThemeManager mThemeManager = ThemeManager.getInstance();

    private ContactImageLoader(int size) {
        super(size);
    }

    public static ContactImageLoader getInstance() {
        return InstanceHolder.sInstance;
    }

    /**
     * Each source is tried only when the previous one produced no bitmap, so the result is null
     * only if the clip-art lookup also returns null.
     */
    private Bitmap loadKidsContactImage(Context context, ContactKid contactKid) {
        Bitmap result = null;

        try {
            // The kid id becomes a path segment and the contact kid's own id is appended after it,
            // so kid 3 with id 17 gives CONTACT_PHOTO_URI/3/17.
            Uri uri = ContentUris.withAppendedId(Uri.withAppendedPath(ContactRepository.CONTACT_PHOTO_URI, String.valueOf(contactKid.getKidId())), contactKid.getId());
            result = BitmapUtils.decodeBitmap(context, uri.toString(), 0);
        } catch (Exception e) {
            KidsLog.w(TAG, e.getMessage());
        }

        if (result == null) {
            Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactKid.getContactId());
            KidsLog.d(TAG, "contactUri [" + contactUri.toString() + "]");

            // The true argument asks for the high-resolution photo when one exists; the finally
            // block closes the stream even if decoding throws.
            InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri, true);
            if (input != null) {
                try {
                    result = BitmapFactory.decodeStream(input);
                } finally {
                    try {
                        input.close();
                    } catch (IOException e) {
                        KidsLog.w(TAG, e.getMessage());
                    }
                }
            }
        }

        // An index outside CLIP_ART_LIST throws ArrayIndexOutOfBoundsException, which reaches
        // getBitmap's Throwable catch and leaves the image null.
        return result == null ? mThemeManager.getClipArtBitmap(context, ResourceBox.CLIP_ART_LIST[contactKid.getClipArtIndex()]) : result;
    }

    @Override
    protected Bitmap getBitmap(ImageLoader.ImageToLoad imageToLoader) {
        Object obj = imageToLoader.mId;
        Context context = imageToLoader.mImageView.getContext();
        Bitmap result = null;

        try {
            ContactKid contactKid = null;
            if (obj instanceof ContactKid) {
                contactKid = (ContactKid) obj;
            } else if (obj instanceof MostUsedContactModel) {
                contactKid = ((MostUsedContactModel) obj).getContactKid();
            }

            // MostUsedContactModel is unwrapped to its ContactKid above so both share
            // loadKidsContactImage; keys of types not handled below give null.
            if (obj instanceof ContactKid || obj instanceof MostUsedContactModel) {
                result = loadKidsContactImage(context, contactKid);
            } else {
                if (obj instanceof Integer) {
                    int resourceId = (int) obj;
                    Resources resources = context.getResources();
                    result = BitmapUtils.decodeBitmap(resources, resourceId, 0);
                } else if (obj instanceof String) {
                    String url = (String) obj;
                    // A leading @ marks a resource id in text form, so @123 is decoded as resource
                    // 123; a non-numeric tail throws NumberFormatException, which is caught below.
                    if (!url.startsWith("@")) {
                        result = BitmapUtils.decodeBitmap(context.getApplicationContext(), url, 0);
                    } else {
                        Resources resources = context.getResources();
                        int resourceId = Integer.parseInt(url.substring(1));
                        result = BitmapUtils.decodeBitmap(resources, resourceId, 0);
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            freeCachePart();
            KidsLog.w(TAG, e.getMessage());
        } catch (Throwable e) {
            KidsLog.w(TAG, e.getMessage());
        }

        return result;
    }

    public void load(int idForDefaultContact, ImageView imageView) {
        super.load(idForDefaultContact, imageView);
    }

    /**
     * Skips a null key or view, and logs instead of rethrowing an IllegalArgumentException from
     * the base loader.
     */
    @Override
    public void load(Object obj, ImageView imageView) {
        if (obj != null && imageView != null) {
            try {
                super.load(obj, imageView);
            } catch (IllegalArgumentException e) {
                KidsLog.w(TAG, "Error loading contact image: ", e);
            }
        }
    }

    public void load(String contactName, ImageView imageView) {
        super.load(contactName, imageView);
    }

    /**
     * Entries are unloaded by the key's string form; String.valueOf turns a null argument into the
     * text null rather than throwing.
     */
    @Override
    public void unload(Object object) {
        super.unload(String.valueOf(object));
    }

    /**
     * Created once, on the first getInstance call, by class initialisation of this holder.
     */
    private static class InstanceHolder {
        private static final ContactImageLoader sInstance = new ContactImageLoader(calculateCacheSize(0.1f));
    }
}
