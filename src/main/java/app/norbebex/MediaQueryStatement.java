/*
 * Room shared statement whose SQL is fixed by a type code. Codes 0 and 4 update rows, 1 to 3 and 5
 * to 10 delete rows, and any other code, such as 11 or -1, gets the default, which deletes sb rows
 * whose type differs from the bound value.
 */
package app.norbebex;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class MediaQueryStatement extends SharedSQLiteStatement {
    /**
     * Final, so createQuery returns the same SQL for the whole life of the instance, which the
     * shared statement's reuse of its compiled form depends on.
     */
    public final int type;

    public MediaQueryStatement(RoomDatabase database, int type) {
        super(database);
        this.type = type;
    }

    @Override
    public final String createQuery() {
        switch (this.type) {
            case 0: {
                // Binds four values in order: new display_name, relative_path, volume_name, then
                // the old display_name that selects the rows.
                return "UPDATE creations SET display_name = ?, relative_path = ?, volume_name = ? WHERE display_name = ?";
            }
            case 1: {
                // 'external_primary' is MediaStore's primary external volume name, so this and
                // case 2 clear rows stored on any other volume.
                return "DELETE FROM albums WHERE volume_name != 'external_primary'";
            }
            case 2: {
                return "Delete FROM media WHERE volume_name != 'external_primary'";
            }
            case 3: {
                return "Delete FROM media WHERE original_id = ?";
            }
            case 4: {
                return "UPDATE media SET media_id = ? WHERE kid_id = ? AND display_name = ? AND relative_path = ? AND volume_name = ?";
            }
            case 5: {
                return "DELETE FROM apps";
            }
            case 6: {
                return "DELETE FROM apps WHERE kid_id = ?";
            }
            case 7: {
                return "DELETE FROM apps WHERE package_name = ?";
            }
            case 8: {
                return "DELETE FROM custom_home_apps";
            }
            case 9: {
                return "DELETE FROM sb WHERE name = ?";
            }
            case 10: {
                return "DELETE FROM sb";
            }
            default: {
                return "DELETE FROM sb WHERE type != ?";
            }
        }
    }
}
