/*
 * Reacts to the broadcasts that the album screen registers for. Any of them calls close when the
 * album path lies under the external card path; otherwise only the load-media action reloads the
 * list, with reloadAll set to false.
 */
package com.sec.kidsplat.parentalcontrol.controller;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class IndepthAlbumSdCardReceiver extends BroadcastReceiver {

    final IndepthAlbumActivity activity;

    IndepthAlbumSdCardReceiver(IndepthAlbumActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.mAlbumPath.contains("/storage/extSdCard/")) {
            activity.close();
        } else if (intent.getAction().equals("com.sec.kidsplat.mediaprovider.sideloaded.intent.action.LOAD_MEDIA")) {
            activity.loadMedias(false);
        }
    }
}
