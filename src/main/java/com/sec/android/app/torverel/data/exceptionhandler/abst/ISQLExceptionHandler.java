package com.sec.android.app.torverel.data.exceptionhandler.abst;

import android.content.Context;
import android.content.Intent;

import com.sec.android.app.torverel.common.utils.ContextUtils;
import com.sec.android.app.torverel.common.utils.IntentUtils;
import com.sec.garririo.utils.KidsLog;

/**
 * Defines how to deal with SQL runtime exception (e.g. show error toast).
 */
public interface ISQLExceptionHandler {
    /**
     * Handle SQL exception and notify relative information to the user.
     *
     * @param context context
     * @param e throwable exception
     */
    static void handleSQLException(Context context, Exception e) {
        // The message is logged before the toast intent is built, so it is recorded even if
        // starting the activity fails.
        KidsLog.w(ISQLExceptionHandler.class.getSimpleName(), "handleSQLException : " + e.getMessage());
        Intent intent = IntentUtils.getIntentToShowErrorToast();
        // Messages that mention a downgrade or a migration add the "downgrade" error_type extra.
        // Any other SQL error starts the same intent without it.
        if (e.getMessage() != null
                && (e.getMessage().contains("downgrade") || e.getMessage().contains("migration"))) {
            intent.putExtra("error_type", "downgrade");
        }
        ContextUtils.safeStartActivity(context, intent);
    }
}
