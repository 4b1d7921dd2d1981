/*
 * Runs one of three background jobs as a coroutine body, chosen by caseIndex. Index 0 runs a query
 * on the badge store URI. Index 1 posts to a BrowserRole when a hard-coded browser package is
 * installed and not in the sandbox set. Any other index deletes the restore directory. create
 * makes a fresh instance with the same index, and invoke builds one and runs its invokeSuspend. No
 * block suspends, so each call finishes its work before returning Unit.
 */
package kids.notification;

import android.content.Context;

import activitymonitor.SandboxManager;

import app.badge.BadgeProviderKeys;
import app.bitmap.PackageUtils;
import app.config.StoragePaths;
import app.config.StoreUris;
import app.torverel.role.BrowserRole;
import app.kidsmode.util.KidsModeUtils;

import appcore.AppCore;

import data.QueryRunner;

import com.sec.android.app.torverel.common.utils.FileUtils;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import query.QueryArgs;

public final class CoroutineTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // Selects which of the three suspend blocks this instance runs.
    public final int caseIndex;

    /**
     * arity goes to SuspendLambda unchanged; create always passes 2, matching the two-argument
     * invoke.
     */
    public CoroutineTask(int arity, Continuation continuation, int caseIndex) {
        super(arity, continuation);
        this.caseIndex = caseIndex;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // A new instance per call keeps each run's continuation separate; an index other than 0 or
        // 1 maps to 2, which selects the same default block.
        switch (caseIndex) {
            case 0:
                return new CoroutineTask(2, continuation, 0);
            case 1:
                return new CoroutineTask(2, continuation, 1);
            default:
                return new CoroutineTask(2, continuation, 2);
        }
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = caseIndex;
        // The casts fail with ClassCastException unless a CoroutineScope and a Continuation are
        // passed, in that order.
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        switch (i) {
            case 0:
                ((CoroutineTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            case 1:
                ((CoroutineTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
            default:
                ((CoroutineTask) create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
                return Unit.INSTANCE;
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int i = caseIndex;
        Unit unit = Unit.INSTANCE;
        switch (i) {
            case 0: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                // c.U is called on the resume value before any work, as in each of the three
                // blocks.
                com.bumptech.glide.c.U(obj);
                QueryRunner.run(new AppCore(17), new QueryArgs(StoreUris.badgeUri, BadgeProviderKeys.providerColumns, null, null, null, 124));
                return unit;
            }
            case 1: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                BrowserRole browserRole = new BrowserRole();
                SandboxManager sandboxManager = SandboxManager.INSTANCE;
                String packageName = "com.sec.kidsplat.kidsbrowser";
                // Both checks must hold: a package listed in the sandbox data set is skipped even
                // when it is installed.
                if (!sandboxManager.getDataSet().contains(packageName)
                        && PackageUtils.INSTANCE.isPackageExist((Context) browserRole.value, packageName)) {
                    browserRole.post(null);
                }
                return unit;
            }
            default: {
                CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
                com.bumptech.glide.c.U(obj);
                KidsModeUtils.logInfo("m0", "Delete backup file");
                FileUtils.deleteRecursiveFile(StoragePaths.restoreDir);
                return unit;
            }
        }
    }
}
