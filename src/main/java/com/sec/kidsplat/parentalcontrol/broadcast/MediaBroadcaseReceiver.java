/*
 * Turns media and storage broadcasts into follow-up work: a sideloaded media deletion removes the
 * stored file path record and asks for a media reload flagged as a deletion, a creation asks for a
 * plain reload, and mount or unmount rechecks the mounted state. Unmount also drops media held
 * from the SD card and broadcasts a removal. Every outgoing broadcast requires the sideloaded
 * media permission.
 */
package com.sec.kidsplat.parentalcontrol.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.sec.kidsplat.parentalcontrol.controller.manager.ParentMediaManager;
import com.sec.kidsplat.parentalcontrol.util.BaseActivityUtils;

public class MediaBroadcaseReceiver extends BroadcastReceiver {
    private static final String STRING_EMPTY = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Only this action is compared case-sensitively; the later ones use equalsIgnoreCase.
        if (action.equals("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_DELETED")) {
            String filePath = intent.getStringExtra("FILE_PATH");
            // A null path or one equal to STRING_EMPTY skips the record deletion, but the reload
            // broadcast below is still sent.
            if (filePath != null && !STRING_EMPTY.equals(filePath)) {
                ParentMediaManager.getInstance().deleteFilepath(filePath);
            }
            Intent mediaIntent = new Intent("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.LOAD_MEDIA");
            mediaIntent.putExtra("EXTRA_DELETED", true);
            context.sendBroadcast(mediaIntent, "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
        } else if (action.equalsIgnoreCase("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.MEDIA_CREATED")) {
            Intent mediaIntent = new Intent("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.LOAD_MEDIA");
            context.sendBroadcast(mediaIntent, "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
        } else if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_MOUNTED)) {
            BaseActivityUtils.isMountedStateCheck(context);
        } else if (action.equalsIgnoreCase(Intent.ACTION_MEDIA_UNMOUNTED)) {
            BaseActivityUtils.isMountedStateCheck(context);
            ParentMediaManager.getInstance().deleteMediasFromSdCard();

            // send broadcast to update the media list
            // when the sdcard is unmounted
            Intent mediaunmountIntent = new Intent("com.sec.android.app.torverel.REMOVE_MEDIAS_BROADCAST");
            context.sendBroadcast(mediaunmountIntent, "com.samsung.torverel.mediaprovider.SIDELOADED_PERMISSION");
        }
    }
}
