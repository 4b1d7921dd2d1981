/*
 * Room open-helper delegate for a version-4 database with two tables, albums and media, tied to
 * one SideLoadDatabase_Impl. Room calls createAllTables on a new file and then onCreate, calls
 * dropAllTables on a destructive reset, brackets migrations with onPreMigrate and onPostMigrate,
 * checks the live tables with onValidateSchema, and calls onOpen once the file is usable. The
 * callback loops in onCreate, onOpen and dropAllTables each read the database's
 * RoomDatabase.Callback list through static accessors and forward the event to every entry in list
 * order.
 */
package app.album;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.sec.android.app.torverel.data.sideload.database.SideLoadDatabase_Impl;

import java.util.HashMap;
import java.util.HashSet;

public final class SideLoadOpenHelper extends RoomOpenHelper.Delegate {

    /**
     * The database whose callbacks and open handle this delegate reads and sets; onOpen calls a
     * method on it directly, so it must not be null.
     */
    public final SideLoadDatabase_Impl database;

    /**
     * Room compares the version passed up here with the one stored in the file; a difference sends
     * the open through the migrate path (onPreMigrate, migrations, onValidateSchema,
     * onPostMigrate) or a destructive reset.
     */
    public SideLoadOpenHelper(SideLoadDatabase_Impl database) {
        // database version
        super(4);
        this.database = database;
    }

    @Override
    public void createAllTables(@NonNull final SupportSQLiteDatabase db) {
        // IF NOT EXISTS makes the statement harmless when the table is already there; _id
        // autoincrements, media_id is the only nullable column, and every other column must be
        // supplied on insert.
        db.execSQL("CREATE TABLE IF NOT EXISTS `albums` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `media_id` INTEGER, `display_name` TEXT NOT NULL, `relative_path` TEXT NOT NULL, `volume_name` TEXT NOT NULL)");
        // Of the 15 media columns only album_id, media_id, original_id and album_cover accept
        // NULL; these flags must stay in step with the Column entries in onValidateSchema.
        db.execSQL("CREATE TABLE IF NOT EXISTS `media` (`_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `kid_id` INTEGER NOT NULL, `album_id` INTEGER, `media_id` INTEGER, `original_id` INTEGER, `display_name` TEXT NOT NULL, `relative_path` TEXT NOT NULL, `volume_name` TEXT NOT NULL, `media_type` TEXT NOT NULL, `available` INTEGER NOT NULL, `is_open` INTEGER NOT NULL, `seek_to` INTEGER NOT NULL, `duration` INTEGER NOT NULL, `album_cover` INTEGER, `creation_date` TEXT NOT NULL)");
        // Room's bookkeeping table, created alongside the entity tables so the identity row below
        // can be written.
        db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the identity hash that Room checks on open; it has to change together with
        // the CREATE statements and the validation below, or Room reports an integrity mismatch.
        db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5cc512492189bd80f7e4ba4c966f5a70')");
    }

    @Override
    public void dropAllTables(@NonNull final SupportSQLiteDatabase db) {
        // Only the two entity tables are dropped; room_master_table is left in place.
        db.execSQL("DROP TABLE IF EXISTS `albums`");
        db.execSQL("DROP TABLE IF EXISTS `media`");
        // Callbacks hear about the destructive step only after both tables are gone; with no
        // callback list the loop is skipped. The size is read once, so the list must not change
        // while callbacks run.
        if (SideLoadDatabase_Impl.getCallbacks(this.database) != null) {
            int _size = SideLoadDatabase_Impl.getCallbackList(this.database).size();
            int _i = 0;
            while (_i < _size) {
                ((RoomDatabase.Callback) SideLoadDatabase_Impl.getCallbackEntries(this.database).get(_i)).onDestructiveMigration(db);
                ++_i;
            }
        }
    }

    @Override
    public void onCreate(@NonNull final SupportSQLiteDatabase db) {
        // Tables already exist at this point because createAllTables ran first; this hook only
        // notifies callbacks.
        if (SideLoadDatabase_Impl.getCallbackRefs(this.database) != null) {
            int _size = SideLoadDatabase_Impl.getCallbackSet(this.database).size();
            int _i = 0;
            while (_i < _size) {
                ((RoomDatabase.Callback)SideLoadDatabase_Impl.getCallbackQueue(this.database).get(_i)).onCreate(db);
                ++_i;
            }
        }
    }

    @Override
    public void onOpen(@NonNull final SupportSQLiteDatabase db) {
        // The open handle is stored and the invalidation tracker set up before any callback runs,
        // so onOpen callbacks can already query through the database.
        SideLoadDatabase_Impl.setDatabase(this.database, db);
        this.database.internalInitInvalidationTracker(db);
        if (SideLoadDatabase_Impl.getCallbackPool(this.database) != null) {
            int _size = SideLoadDatabase_Impl.getCallbackBuffer(this.database).size();
            int _i = 0;
            while (_i < _size) {
                ((RoomDatabase.Callback) SideLoadDatabase_Impl.getCallbackItems(this.database).get(_i)).onOpen(db);
                ++_i;
            }
        }
    }

    @Override
    public void onPreMigrate(@NonNull final SupportSQLiteDatabase db) {
        // createAllTables makes no triggers, so for this schema the call only removes
        // full-text-search sync triggers if the file already holds some.
        DBUtil.dropFtsSyncTriggers(db);
    }

    @Override
    public void onPostMigrate(@NonNull final SupportSQLiteDatabase db) {
    }

    @Override
    @NonNull
    public RoomOpenHelper.ValidationResult onValidateSchema(
            @NonNull final SupportSQLiteDatabase db) {
        // Expected albums layout: each Column gives name, type, NOT NULL flag, primary-key
        // position (1 for _id, 0 for the rest) and no default. For example, media_id has notNull
        // false, matching its nullable column.
        final HashMap<String, TableInfo.Column> _columnsAlbums = new HashMap<String, TableInfo.Column>(6);
        _columnsAlbums.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("media_id", new TableInfo.Column("media_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("relative_path", new TableInfo.Column("relative_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsAlbums.put("volume_name", new TableInfo.Column("volume_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        // No foreign keys or indices are expected; an index added to the live table would make the
        // comparison below fail.
        final HashSet<TableInfo.ForeignKey> _foreignKeysAlbums = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAlbums = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAlbums = new TableInfo("albums", _columnsAlbums, _foreignKeysAlbums, _indicesAlbums);
        // read builds the same kind of description from the live file, so equals compares columns,
        // keys and indices one to one.
        final TableInfo _existingAlbums = TableInfo.read(db, "albums");
        // A mismatch returns at once with both layouts in the message, so media is not checked
        // when albums already fails.
        if (!_infoAlbums.equals(_existingAlbums)) {
            return new RoomOpenHelper.ValidationResult(false, "albums(com.sec.android.app.torverel.data.sideload.database.SideLoadAlbum).\n"
                    + " Expected:\n" + _infoAlbums + "\n"
                    + " Found:\n" + _existingAlbums);
        }
        // Same check for media, with its 15 columns.
        final HashMap<String, TableInfo.Column> _columnsMedia = new HashMap<String, TableInfo.Column>(15);
        _columnsMedia.put("_id", new TableInfo.Column("_id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("kid_id", new TableInfo.Column("kid_id", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("album_id", new TableInfo.Column("album_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("media_id", new TableInfo.Column("media_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("original_id", new TableInfo.Column("original_id", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("display_name", new TableInfo.Column("display_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("relative_path", new TableInfo.Column("relative_path", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("volume_name", new TableInfo.Column("volume_name", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("media_type", new TableInfo.Column("media_type", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("available", new TableInfo.Column("available", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("is_open", new TableInfo.Column("is_open", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("seek_to", new TableInfo.Column("seek_to", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("duration", new TableInfo.Column("duration", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("album_cover", new TableInfo.Column("album_cover", "INTEGER", false, 0, null, TableInfo.CREATED_FROM_ENTITY));
        _columnsMedia.put("creation_date", new TableInfo.Column("creation_date", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
        final HashSet<TableInfo.ForeignKey> _foreignKeysMedia = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesMedia = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoMedia = new TableInfo("media", _columnsMedia, _foreignKeysMedia, _indicesMedia);
        final TableInfo _existingMedia = TableInfo.read(db, "media");
        if (!_infoMedia.equals(_existingMedia)) {
            return new RoomOpenHelper.ValidationResult(false, "media(com.sec.android.app.torverel.data.sideload.database.SideLoadMedia).\n"
                    + " Expected:\n" + _infoMedia + "\n"
                    + " Found:\n" + _existingMedia);
        }
        // Both tables matched the expected layout.
        return new RoomOpenHelper.ValidationResult(true, null);
    }
}
