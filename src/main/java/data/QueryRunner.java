package data;

import android.database.Cursor;

import java.util.HashMap;

import app.kidsmode.util.KidsModeUtils;
import appcore.AppCore;
import kids.notification.NotificationStats;
import query.QueryArgs;

/**
 * The badge query: on the core's background thread, the counts that the badge provider keeps per
 * app (package, class, badgecount) become the notification stats' cached counts, summed per
 * package, and the apps are refreshed.
 */
public final class QueryRunner {
    private QueryRunner() {
    }

    public static void run(AppCore core, QueryArgs args) {
        core.submitTask(() -> {
            HashMap<String, Integer> counts = new HashMap<>();
            try (Cursor cursor = com.bumptech.glide.d.E().appContext.getContentResolver()
                    .query(args.uri, args.projection, args.selection, args.selectionArgs, null)) {
                if (cursor == null) {
                    return;
                }
                int packageIndex = cursor.getColumnIndexOrThrow("package");
                int countIndex = cursor.getColumnIndexOrThrow("badgecount");
                while (cursor.moveToNext()) {
                    counts.merge(cursor.getString(packageIndex), cursor.getInt(countIndex), Integer::sum);
                }
            } catch (RuntimeException e) {
                // No badge provider on this device, or it refused the query: the counts stay.
                KidsModeUtils.logWarning("QueryRunner", "badge query failed: " + e.getMessage());
                return;
            }
            HashMap<String, Integer> cache = NotificationStats.Companion.getCountCache();
            synchronized (cache) {
                cache.clear();
                cache.putAll(counts);
            }
            NotificationStats.Companion.getInstance().notifyRefresh();
        });
    }
}
