/*
 * Holds the SQL and names used to build the creations database: the file name, the schema version,
 * the creations table definition, and statements to drop the table and to create or drop a unique
 * index. The index on (kid_id, data) rejects a second row with the same kid and data.
 */
package com.sec.kidsplat.media.provider.creations.database;

import com.sec.kidsplat.media.provider.contract.CreationsContract;

public class CreationsConstants extends CreationsContract {

    /**
     * Creations db name.
     */
    public static final String DBNAME = "kidsplat_creations.db";

    /**
     * Database version.
     */
    public static final int DATABASE_VERSION = 3;

    /**
     * Creations table name.
     */
    public static final String TABLE_CREATIONS = "creations";


    public static final String CREATE_TABLE = "create table " + TABLE_CREATIONS +
            " (_id integer primary key autoincrement, " +
            "kid_id integer not null, " +
            "data text not null, " +
            "isOpen integer not null default 0, " +
            "thumbnail text," +
            "date text not null, " +
            "media_type text not null, " +
            "extra blob, " +
            "available integer not null" +
            ");";

    public static final String DROP_TABLE = "drop table if exists " + TABLE_CREATIONS + ";";

    private static final String UNIQUE_IDX = "idx_kidid_data";
    public static final String CREATE_UNIQUE_INDEX = "CREATE UNIQUE INDEX " + UNIQUE_IDX + " ON " + TABLE_CREATIONS + "(kid_id,data)";
    public static final String DROP_UNIQUE_INDEX = "DROP INDEX IF EXISTS " + UNIQUE_IDX;
}
