/*
 * Creates and serves the Character table, which holds one row per kid of text properties for hat,
 * body, hand, leg, tail and shirt. Insert, update and delete go to ProviderUtils with the column
 * list, while query builds a strict SQLiteQueryBuilder limited to those columns.
 */
package com.sec.kidsplat.parentalcontrol.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;

import java.util.HashMap;

public class CharacterTable {

    /**
     * Each entry equals its index, so DB_VERSION[1] is 1 and DB_VERSION[2] is 2, and onUpgrade
     * compares the old version against these.
     */
    static final int[] DB_VERSION = {0, 1, 2}; //to check the DB version
    static final String TABLE_NAME = "Character";

    /**
     * Includes _id, so _id may be requested, and a query with no projection returns it.
     */
    private static final String[] COLUMNS = new String[]{
            "_id",
            "kid_id",
            "hat_property",
            "body_property",
            "hand_property",
            "leg_property",
            "tail_property",
            "shirt_property",
    };

    public static void onCreate(SQLiteDatabase db) {

        // IF NOT EXISTS lets onUpgrade call this again after its drop, and a repeated call does
        // not fail.
        String createTableQuery = "CREATE TABLE IF NOT EXISTS " + " "+TABLE_NAME +"( ";

        createTableQuery += "_id";
        createTableQuery += " INTEGER PRIMARY KEY AUTOINCREMENT, ";

        createTableQuery += "kid_id";
        // UNIQUE allows at most one character row per kid_id, so a second insert for the same kid
        // violates the constraint.
        createTableQuery += " INTEGER UNIQUE, ";

        createTableQuery += "hat_property";
        createTableQuery += " TEXT , ";

        createTableQuery += "body_property";
        createTableQuery += " TEXT , ";

        createTableQuery += "hand_property";
        createTableQuery += " TEXT , ";

        createTableQuery += "leg_property";
        createTableQuery += " TEXT , ";

        createTableQuery += "tail_property";
        createTableQuery += " TEXT , ";

        createTableQuery += "shirt_property";
        createTableQuery += " TEXT ";

        createTableQuery += ");";

        db.execSQL(createTableQuery);
    }

    public static void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Upgrading from version 1 drops and recreates the table, losing every stored character.
        // From version 2 or any other version, the table is kept as it is.
        if (oldVersion == DB_VERSION[1]) {
            db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME);
            onCreate(db);
        } else if (oldVersion == DB_VERSION[2]) {

        }
    }

    public static Uri insert(Uri uri, ContentValues values, SQLiteDatabase database, Context context) {

        // Passes the caller's uri to ProviderUtils as the base uri.
        return ProviderUtils.insertValues(TABLE_NAME, uri, COLUMNS, values,
                database);
    }

    public static Cursor query(Uri uri, String[] projection, String selection,
                               String[] selectionArgs, String sortOrder, SQLiteDatabase database, Context context) {

        SQLiteQueryBuilder builder = new SQLiteQueryBuilder();
        builder.setTables(TABLE_NAME);
        builder.setStrict(true);
        HashMap<String, String> projectionMap = new HashMap<String, String>();
        for (String column : COLUMNS) {
            projectionMap.put(column, column);
        }
        builder.setProjectionMap(projectionMap);

        // A null projection returns every column in COLUMNS order.
        Cursor cursor = builder.query(database, projection != null ? projection : COLUMNS, selection, selectionArgs, null, null,
                sortOrder);
        return cursor;
    }

    public static int update(Uri uri, ContentValues values, String selection,
                             String[] selectionArgs, SQLiteDatabase database, Context context) {

        return ProviderUtils.updateValues(TABLE_NAME, COLUMNS, values, selection, selectionArgs,
                database);
    }

    public static int delete(Uri uri, String selection, String[] selectionArgs,
                             SQLiteDatabase database, Context context) {

        return ProviderUtils.deleteRows(TABLE_NAME, selection, selectionArgs, database);
    }
}
