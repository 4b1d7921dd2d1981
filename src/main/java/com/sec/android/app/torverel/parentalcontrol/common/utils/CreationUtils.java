/*
 * Builds spoken accessibility descriptions for creation items as date, then type, with videos also
 * getting their duration. makeCreationTalkBack maps the type key to a localized label, returning
 * null for unknown keys, then prefixes the date formatted from the numeric timestamp string. For
 * videos the duration is read from the media file's metadata through MediaMetadataRetriever.
 */
package com.sec.android.app.torverel.parentalcontrol.common.utils;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import com.sec.android.app.torverel.R;
import com.sec.android.app.torverel.common.utils.DateUtils;
import com.sec.android.app.torverel.common.utils.MediaPathUtils;
import com.sec.android.app.torverel.common.utils.StringUtils;
import com.sec.garririo.device.concrete.AndroidDevice;
import com.sec.garririo.utils.MediaPath;

public class CreationUtils {

    /**
     * Switching on a null typeString throws NullPointerException; only drawing, photo and video
     * give a label, and any other key gives null.
     */
    private static String getTypeString(String typeString, MediaPath mediaPath) {
        Context context = AndroidDevice.getInstance().getContext();
        switch (typeString) {
            case "drawing":
                return context.getString(R.string.type_drawing);
            case "photo":
                return context.getString(R.string.type_picture);
            case "video":
                String videoTypeString = context.getString(R.string.type_video);
                String durationTalkBack = makeVideoDurationTalkBack(mediaPath);
                // The duration is added only when the formatted text is non-empty, so otherwise a
                // video reads as just the type label.
                if (!TextUtils.isEmpty(durationTalkBack)) {
                    videoTypeString = videoTypeString + ", " + durationTalkBack;
                }
                return videoTypeString;
            default:
                return null;
        }
    }

    public static String makeCreationTalkBack(String typeString, String timeString, MediaPath mediaPath) {
        StringBuilder sb = new StringBuilder();
        String typeDescription = getTypeString(typeString, mediaPath);
        if (typeDescription == null)
            return null;

        // timeString must be a decimal long, or Long.parseLong throws NumberFormatException to the
        // caller.
        String date = DateUtils.getMonthDateTimeString(Long.parseLong(timeString));

        sb.append(date).append(", ").append(typeDescription);

        return sb.toString();
    }

    private static String makeVideoDurationTalkBack(MediaPath mediaPath) {
        Context context = AndroidDevice.getInstance().getContext();
        Uri uri = MediaPathUtils.getMediaUri(context, mediaPath);

        String duration = null;
        if (uri != null) {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            try {
                // An exception from setDataSource is not caught here; the finally block still
                // releases the retriever before it propagates.
                mediaMetadataRetriever.setDataSource(context, uri);
                duration = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } finally {
                try {
                    mediaMetadataRetriever.release();
                } catch (Exception ignored) {
                }
            }
        }

        // A null URI or missing duration metadata leaves 0 to be formatted; the metadata value is
        // in milliseconds, so 65000 is one minute five seconds.
        long durationTime = 0;
        if (duration != null && !duration.isEmpty()) {
            durationTime = Long.parseLong(duration);
        }

        return StringUtils.getVideoDurationString(durationTime);
    }



}
