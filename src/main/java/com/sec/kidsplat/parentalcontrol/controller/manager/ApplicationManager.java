/*
 * Keeps a per-child whitelist of applications in a content provider, where each row holds the
 * owning kid id, a cell, a title and a component name. The single shared instance must get
 * setContext before any other call, because every operation goes through the resolver and URI
 * stored there. Inserts and reads are scoped to the id of CurrentUser's current user, while
 * deleteApp is scoped by the id it is given.
 */
package com.sec.kidsplat.parentalcontrol.controller.manager;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.sec.garririo.domain.dto.parentalcontrol.Application;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract.ApplicationWhiteListContract;
import com.sec.kidsplat.parentalcontrol.util.CurrentUser;

import java.util.ArrayList;
import java.util.List;
import com.sec.kidsplat.parentalcontrol.provider.ProviderContract;

public class ApplicationManager {
    private static ApplicationManager sInstance = null;
    private Uri mContactUri = null;
    private ContentResolver mContentResolver = null;

    private ApplicationManager() {
    }

    /**
     * Creates the instance lazily under the class lock, so concurrent first calls share one
     * object.
     */
    public static ApplicationManager getInstance() {
        ApplicationManager applicationManager;
        synchronized (ApplicationManager.class) {
            if (sInstance == null) {
                sInstance = new ApplicationManager();
            }
            applicationManager = sInstance;
        }
        return applicationManager;
    }

    public void setContext(Context context) {
        this.mContentResolver = context.getContentResolver();
        this.mContactUri = ProviderContract.ApplicationWhiteListContract.CONTENT_URI;
    }

    public void addApplicationOnWhiteList(Application app) {
        ContentValues values = new ContentValues();
        // The row is stored under the current user's id, which getWhiteListApps queries by.
        values.put("kid_id", Long.valueOf(CurrentUser.getInstance().getCurrentUser().getId()));
        values.put("cell", Integer.valueOf(app.getCell()));
        values.put("title", app.getTitle());
        values.put("componentName", app.getComponentName());
        this.mContentResolver.insert(this.mContactUri, values);
    }

    private Cursor getAppsCursor() {
        // Selects only the current user's rows and orders them by kid_id.
        return this.mContentResolver.query(this.mContactUri, null, "kid_id = " + CurrentUser.getInstance().getCurrentUser().getId(), null, "kid_id");
    }

    /**
     * Returns an empty list when the provider yields no cursor. Otherwise it copies each row's
     * four columns into a new Application and closes the cursor after the last row.
     */
    public List getWhiteListApps() {
        Cursor cursor = getAppsCursor();
        List apps = new ArrayList();
        if (cursor != null) {
            while (cursor.moveToNext()) {
                Application app = new Application();
                app.setKidId(cursor.getInt(cursor.getColumnIndex("kid_id")));
                app.setCell(cursor.getInt(cursor.getColumnIndex("cell")));
                app.setTitle(cursor.getString(cursor.getColumnIndex("title")));
                app.setComponentName(cursor.getString(cursor.getColumnIndex("componentName")));
                apps.add(app);
            }
            cursor.close();
        }
        return apps;
    }

    /**
     * Removes every whitelist row whose kid_id equals the given value, so one call clears a whole
     * child's list rather than a single app.
     */
    public void deleteApp(long _id) {
        this.mContentResolver.delete(this.mContactUri, "kid_id=?", new String[]{Long.toString(_id)});
    }

    public void deleteAllApps() {
        this.mContentResolver.delete(this.mContactUri, "", null);
    }
}
