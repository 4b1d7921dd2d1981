package app.screentime;

import android.database.Cursor;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import app.bitmap.DateProvider;
import app.kidsmode.util.KidsModeUtils;
import app.usage.model.DailyUsage;
import app.usage3.DatabaseProvider;
import com.sec.android.app.torverel.data.parentalcontrol.database.ParentalControlDatabase;
import garririo.domain.model.AppUsage;
import garririo.domain.model.TimeLimitModel;
import garririo.domain.model.UserProfile;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

/**
 * Maps the current profile to what the screen-time screens show, read on the IO threads. Kind 0:
 * the kid's screen time of the four weeks that end with this week, one DailyUsage a day, oldest
 * first; kind 1: the kid's app usage of the same days, each day with its apps (only the app of
 * the view model's currentScreenId when one is set); any other kind: the kid's screen-time limits.
 * A missing profile reads kid 0, which has no rows.
 */
public final class ProfileStateMapper extends SuspendLambda implements Function2<Object, Object, Object> {
    /** The days of the usage charts: four weeks of seven. */
    private static final int DAYS = 28;

    public Object input;
    public final ScreenTimeViewModel viewModel;
    public final int kind;
    private int label;

    public ProfileStateMapper(Continuation continuation, ScreenTimeViewModel viewModel, int kind) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.kind = kind;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        ProfileStateMapper mapper = new ProfileStateMapper(continuation, viewModel, kind);
        mapper.input = value;
        return mapper;
    }

    @Override
    public final Object invoke(Object value, Object continuation) {
        return ((ProfileStateMapper) create(value, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (label) {
            case 0: {
                ResultKt.throwOnFailure(result);
                label = 1;
                UserProfile profile = (UserProfile) input;
                int kidId = profile != null ? profile.getKidId() : 0;
                Function2<Object, Continuation<? super Object>, Object> query = (scope, continuation) -> read(kidId);
                // Suspends (COROUTINE_SUSPENDED) until the IO thread has read the rows; the
                // result then comes back through case 1.
                return BuildersKt.withContext(Dispatchers.getIO(), query, this);
            }
            case 1:
                ResultKt.throwOnFailure(result);
                return result;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }

    private Object read(int kidId) {
        ParentalControlDatabase db = DatabaseProvider.INSTANCE.getDatabase(com.bumptech.glide.d.E().appContext);
        if (kind != 0 && kind != 1) {
            return readLimits(db, kidId);
        }
        LocalDate last = KidsModeUtils.getStartOfWeek(DateProvider.INSTANCE.getCurrentDate()).plusDays(6);
        LocalDate first = last.minusDays(DAYS - 1);
        DailyUsage[] days = new DailyUsage[DAYS];
        for (int i = 0; i < DAYS; i++) {
            days[i] = new DailyUsage(0L, first.plusDays(i));
        }
        Object[] args = {kidId, first.toEpochDay(), last.toEpochDay()};
        if (kind == 0) {
            try (Cursor c = db.query("SELECT date, used_time FROM time_usage WHERE kid_id = ? AND date >= ? AND date <= ?", args)) {
                while (c.moveToNext()) {
                    DailyUsage day = days[(int) (c.getLong(0) - first.toEpochDay())];
                    day.setUsageTime(day.getUsageTime() + c.getLong(1));
                }
            }
            return days;
        }
        String only = viewModel.currentScreenId;
        List<List<AppUsage>> apps = new ArrayList<>(DAYS);
        for (int i = 0; i < DAYS; i++) {
            apps.add(new ArrayList<>());
        }
        try (Cursor c = db.query("SELECT _id, date, package_name, used_time, limit_type FROM app_usage"
                + " WHERE kid_id = ? AND date >= ? AND date <= ?", args)) {
            while (c.moveToNext()) {
                String packageName = c.getString(2);
                if (only != null && !only.equals(packageName)) {
                    continue;
                }
                int index = (int) (c.getLong(1) - first.toEpochDay());
                DailyUsage day = days[index];
                day.setUsageTime(day.getUsageTime() + c.getLong(3));
                apps.get(index).add(new AppUsage(c.getInt(0), kidId, day.getDate(), c.getLong(3), packageName, c.getInt(4) == 1));
            }
        }
        for (int i = 0; i < DAYS; i++) {
            days[i].addAppUsages(apps.get(i));
        }
        return days;
    }

    /** The kid's screen_time row; the default limits while it has none. */
    private static TimeLimitModel readLimits(ParentalControlDatabase db, int kidId) {
        try (Cursor c = db.query("SELECT _id, kid_id, screen_time_type, everyday_limit, monday_limit, tuesday_limit,"
                + " wednesday_limit, thursday_limit, friday_limit, saturday_limit, sunday_limit FROM screen_time"
                + " WHERE kid_id = ?", new Object[]{kidId})) {
            if (!c.moveToFirst()) {
                return new TimeLimitModel();
            }
            return new TimeLimitModel(c.getInt(0), c.getInt(1), c.getInt(2), c.getInt(3), c.getInt(4), c.getInt(5),
                    c.getInt(6), c.getInt(7), c.getInt(8), c.getInt(9), c.getInt(10));
        }
    }
}
