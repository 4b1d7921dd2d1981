/*
 * Produces contact and profile bitmaps for the ImageLoader base, decoding from whatever kind of id
 * a request carries. That id can be a kid contact, a drawable resource id, raw bytes, or a string
 * tried first as a contact photo uri and then as a file path. When a mask type is set, draw places
 * the image over an optional background color, stretches it by mScale and cuts it to the mask
 * shape. Mask type and scale are fields of the process-wide instance from getInstance, so setting
 * them affects every later load through it. Any failure falls back to the base class's bitmap.
 */
package com.sec.kidsplat.parentalcontrol.util;

import android.content.ContentUris;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.net.Uri;
import android.provider.ContactsContract;

import com.sec.kidsplat.parentalcontrol.model.ContactKid;

import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import com.sec.garririo.utils.KidsLog;

public class ContactImageLoader extends ImageLoader {

    private static final String TAG = ContactImageLoader.class.getSimpleName();

    /**
     * Paint alpha applied to the background layer and the photo; 0xFF draws both fully opaque.
     */
    protected int alpha = 0xFF;
    /**
     * Mask type from ContactMask$MaskType; -1 makes getBitmap return the decoded image without
     * compositing.
     */
    private int mContactMask = -1;
    /**
     * Vertical stretch factor for the composed bitmap; 1.0 keeps the source height.
     */
    private float mScale = 1.0F;
    /**
     * DST_IN keeps already drawn pixels only where the mask drawn over them is opaque, scaled by
     * the mask's alpha.
     */
    private PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
    private Paint paint = new Paint();

    private static ContactImageLoader instance = null;

    /**
     * Clip art drawable ids indexed by a kid's clip art index, with 57 entries (indices 0 to 56).
     * An index outside that range makes loadBitmap throw, and getBitmap catches this and uses the
     * base fallback.
     */
    public final static int[] CLIP_ART_LIST = {
            2130837548, 2130837549, 2130837550, 2130837551, 2130837552, 2130837553,
            2130837554, 2130837555, 2130837556, 2130837557, 2130837558, 2130837559,
            2130837560, 2130837561, 2130837562, 2130837563, 2130837564, 2130837565,
            2130837566, 2130837567, 2130837568, 2130837569, 2130837570, 2130837571,
            2130837572, 2130837573, 2130837574, 2130837575, 2130837576, 2130837577,
            2130837578, 2130837579, 2130837580, 2130837581, 2130837582, 2130837583,
            2130837584, 2130837585, 2130837586, 2130837587, 2130837588, 2130837589,
            2130837590, 2130837591, 2130837592, 2130837593, 2130837594, 2130837595,
            2130837596, 2130837597, 2130837598, 2130837599, 2130837600, 2130837601,
            2130837602, 2130837603, 2130837604,
    };

    private static final String COLOR_PREFIX = "#";

    public ContactImageLoader(int capacity) {
        super(capacity);
        mContactMask = -1;
    }

    /**
     * The capacity only matters on the first call; later calls return the existing instance
     * whatever capacity they pass.
     */
    public static synchronized ContactImageLoader getInstance(int capacity) {
        if (instance == null) {
            instance = new ContactImageLoader(capacity);
        }
        return instance;
    }

    @Override
    protected Bitmap getBitmap(ImageToLoad image) {
          Bitmap bitmap;
        Serializable id = image.mId;
        Context context = image.mImageView.getContext();

        try {
       
            // The id's runtime type picks the source. An id of none of the first three types is
            // cast to String, and a non-String there throws ClassCastException, which is caught
            // below.
            if (id instanceof ContactKid){

                bitmap = loadBitmap(context,(ContactKid)id);
            } else if (id instanceof Integer) {
                bitmap = ViewHelper.decodeBitmap(context.getResources(),
                        (Integer) id, 0);
            } else if (id instanceof byte[]) {
                byte[] data = (byte[])id;
                bitmap = ViewHelper.decodeBitmap(data, 0);
            } else {
                String sid = (String) id;
                Uri photoUri = Uri.parse(sid);

                // false asks for the thumbnail-size photo. A null stream means the uri has no
                // contact photo, so the same string is then decoded as a file path.
                InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(
                        context.getContentResolver(), photoUri, false);
                if (is != null) {
                    // try-with-resources on the existing variable closes the stream after
                    // decoding.
                    try (is) {
                        bitmap = BitmapFactory.decodeStream(is);
                    }
                } else {
                    bitmap = BitmapFactory.decodeFile(sid);
                }
            }

            if (bitmap != null) {
                // With -1 the plain decode is returned; otherwise the masked result is used, and a
                // null from draw drops through to the base fallback.
                if (mContactMask == -1) {
                    return bitmap;
                } else {
                    bitmap = draw(context, bitmap, image.mColor);
                    if (bitmap != null) {
                        return bitmap;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            freeCachePart();
            KidsLog.d(TAG, e.getMessage());
        } catch (Throwable e) {
            KidsLog.d(TAG, e.getMessage());
        }

        // Reached on a null decode, a null from draw, or any caught error.
        bitmap = super.getBitmap(image);
        return bitmap;

    }

/**
 * Tries the kid's stored image from PhotoUtils, then the contact's photo stream, then the kid's
 * clip art, stopping at the first that decodes.
 */
private Bitmap loadBitmap(Context context, ContactKid contact){
        Bitmap result = null;

        long contactID = contact.getContactId();
        long kidId = contact.getId();
    	byte[] imageData = PhotoUtils.getInstance().loadKidImage(kidId, context);
    	if (imageData != null) {
    	    result = ViewHelper.decodeBitmap(imageData, 0);
    	} else {
    	    Uri contactUri = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, contactID);
    	    KidsLog.d(TAG, "contactUri [" + contactUri.toString() + "]");
    	
    	    // true requests the high-resolution display photo when the contact has one.
    	    InputStream is = ContactsContract.Contacts.openContactPhotoInputStream(context.getContentResolver(), contactUri, true);
    	    KidsLog.d(TAG, "stream [" + (is != null) + "]");
    	    if (is != null) {
    	        try (is) {
    	            result = BitmapFactory.decodeStream(is);
    	        } catch (IOException e) {
    	            KidsLog.d(TAG, e.getMessage());
    	        }
    	    }
    	}
    KidsLog.d(TAG, "== final bitmap [" + ((result == null ) ? false : true) + "]");
    if(result == null){
        // No photo found, use the kid's clip art instead
        result = ViewHelper.decodeBitmap(context.getResources(),
                 CLIP_ART_LIST[contact.getClipArtIndex()], 0);
    }
    return result;
    
}    
    /**
     * Shared by every user of the singleton; NONE (-1) turns masking off for all later loads.
     */
    public void setContactMaskType(@ContactMask$MaskType int maskType) {
        mContactMask = maskType;
    }

    /**
     * Example: 1.2 on a 100x100 photo makes draw produce a 100x120 bitmap.
     */
    public void setScale(float s) {
        mScale = s;
    }

    /**
     * Builds a new bitmap of width x (height * mScale). It draws the background color, then the
     * stretched image, then the mask in DST_IN mode. Pixels are kept only where the mask is
     * opaque. The input bitmap is recycled. On failure the result is null.
     */
    private Bitmap draw(Context context, Bitmap img, Serializable color) {
        Bitmap dst = null;

        try {
            int width = img.getWidth();
            int height = (int) (img.getHeight() * mScale);

            dst = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(dst);
            canvas.save();

            paint.setAlpha(alpha);

            // A String color goes through getColor. Anything else is unboxed as an Integer, and a
            // null there throws, which the catch below turns into a null result.
            int bgColor = 0;
            if ((color instanceof String)) {
                String colorCode = (String) color;
                bgColor = getColor(colorCode);
            } else {
                bgColor = (Integer) color;
            }

            // 0 means no background, so the color layer is skipped and transparent areas of the
            // photo stay transparent.
            if (bgColor != 0) {
                Bitmap colorLayer = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                colorLayer.eraseColor(bgColor);
                canvas.drawBitmap(colorLayer, 0, 0, paint);
            }

            Rect srcRect = new Rect(0, 0, img.getWidth(), img.getHeight());
            Rect destRect = new Rect(0, 0, width, height);
            // The whole source is scaled into destRect, so with mScale other than 1 the image is
            // stretched vertically, not cropped.
            canvas.drawBitmap(img, srcRect, destRect, paint);

            // Set only after the color layer and photo are drawn, so that only the mask is drawn
            // in DST_IN mode.
            paint.setXfermode(xfermode);
            img.recycle();

            if (mContactMask != -1) {

                Bitmap mask = BitmapFactory.decodeResource(context.getResources(),
                        ContactMask.getMaskResourceId(mContactMask));

                // createScaledBitmap can return the same object when the size already matches. The
                // original is therefore recycled only when a new bitmap was made, so the mask
                // about to be drawn is not recycled.
                Bitmap newMask = Bitmap.createScaledBitmap(mask, width, height, true);
                if (!mask.equals(newMask)) {
                    mask.recycle();
                }
                mask = newMask;

                canvas.restore();
                canvas.drawBitmap(mask, 0, 0, paint);
                // Clears the mode on the shared paint so the next call draws its background and
                // photo normally.
                paint.setXfermode(null);
                mask.recycle();
            }

        } catch (OutOfMemoryError e) {
            freeCachePart();
            KidsLog.d(TAG, e.getMessage());
            dst = null;
        } catch (Throwable e) {
            KidsLog.d(TAG, e.getMessage());
            dst = null;
        }

        return dst;
    }

    /**
     * "0" means no background and returns 0. Any other code gets a '#' prefix, so "f32323" becomes
     * "#f32323" and parses to 0xFFF32323. An unparsable code throws IllegalArgumentException,
     * which draw catches.
     */
    private int getColor(String colorCode) {
        int result;
        if (colorCode.equals(String.valueOf(0))) {
            result = 0;
        } else {
            result = Color.parseColor(COLOR_PREFIX + colorCode);
        }
        return result;
    }
}
