/*
 * Supplies the SQL for Room shared statements that clear or patch rows in the usage, app, contact,
 * media and settings tables, with the integer kind choosing the text. Room compiles the returned
 * SQL once and reuses it; the caller binds each ? in the order it appears and then runs the
 * statement.
 */
package app.usage3;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearStatement extends SharedSQLiteStatement {
    /**
     * Fixed at construction, because the compiled statement is cached and would keep its first SQL
     * text.
     */
    public final int kind;

    public ClearStatement(RoomDatabase database, int kind) {
        super(database);
        this.kind = kind;
    }

    @Override
    public final String createQuery() {
        // Any kind other than 0 to 28, including negatives, falls to the default creations delete.
        // Kinds 13, 16 and 18 to 25 are UPDATE statements, not deletes.
        switch (this.kind) {
            case 0:
                // The date test is strict, so binding a cutoff removes only rows dated before it
                // and keeps rows on the cutoff itself.
                return "DELETE FROM app_usage WHERE date < ? ";
            case 1:
                return "DELETE FROM app_usage";
            case 2:
                return "DELETE FROM apps WHERE package_name = ?";
            case 3:
                return "DELETE FROM apps WHERE kid_id = ?";
            case 4:
                return "DELETE FROM bed_time WHERE kid_id = ?";
            case 5:
                return "DELETE FROM contacts WHERE kid_id = ?";
            case 6:
                return "DELETE FROM contacts";
            case 7:
                return "DELETE FROM contact_usage WHERE date < ? ";
            case 8:
                return "DELETE FROM curation_app WHERE info_keyword = ?";
            case 9:
                return "DELETE FROM curation_info WHERE keyword = ?";
            case 10:
                return "DELETE FROM media WHERE kid_id =?";
            case 11:
                // The volume name is a literal, so this statement takes no parameters.
                return "DELETE FROM media WHERE volume_name != 'external_primary'";
            case 12:
                // Three parameters in this order: kid id, relative path, volume name. Audio rows
                // are kept whatever their path.
                return "DELETE FROM media WHERE kid_id =? AND media_type != 'audio' AND relative_path = ? AND volume_name = ?";
            case 13:
                // Five parameters: the new original_id first, then the _id, display name, relative
                // path and volume name that must all match.
                return "UPDATE media SET original_id = ? WHERE _id = ? AND display_name = ? AND relative_path = ? AND volume_name = ?";
            case 14:
                return "DELETE FROM sb WHERE name = ?";
            case 15:
                return "DELETE FROM sb";
            case 16:
                return "UPDATE screen_time SET sunday_limit = ? WHERE kid_id = ?";
            case 17:
                return "DELETE FROM screen_time WHERE kid_id = ?";
            case 18:
                return "UPDATE screen_time SET screen_time_type = ? WHERE kid_id = ?";
            case 19:
                return "UPDATE screen_time SET everyday_limit = ? WHERE kid_id = ?";
            case 20:
                return "UPDATE screen_time SET monday_limit = ? WHERE kid_id = ?";
            case 21:
                return "UPDATE screen_time SET tuesday_limit = ? WHERE kid_id = ?";
            case 22:
                return "UPDATE screen_time SET wednesday_limit = ? WHERE kid_id = ?";
            case 23:
                return "UPDATE screen_time SET thursday_limit = ? WHERE kid_id = ?";
            case 24:
                return "UPDATE screen_time SET friday_limit = ? WHERE kid_id = ?";
            case 25:
                return "UPDATE screen_time SET saturday_limit = ? WHERE kid_id = ?";
            case 26:
                return "DELETE FROM time_usage WHERE date < ? ";
            case 27:
                return "DELETE FROM time_usage";
            case 28:
                return "DELETE FROM users";
            default:
                // Three parameters in this order: display name, relative path, volume name.
                return "DELETE FROM creations WHERE display_name = ? AND relative_path = ? AND volume_name = ?";
        }
    }
}
