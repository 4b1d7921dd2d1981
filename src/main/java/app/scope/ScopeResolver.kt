/*
 * Lazily supplies the Koin scope of the wrapped context, looking it up by the id from
 * KidsModeUtils.getDefaultToString and creating it with a TypeQualifier of the context's class
 * when it is absent. The type field picks the branch, and the context must then be a ScopeService
 * or a ScopeActivity, or the cast throws ClassCastException.
 */
package app.scope

import android.content.ContextWrapper
import org.koin.android.scope.ScopeService
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import org.koin.androidx.scope.ScopeActivity
import org.koin.core.qualifier.TypeQualifier
import app.diagnostics.SdkUtils
import app.kidsmode.util.KidsModeUtils

class ScopeResolver(
    @JvmField val context: ContextWrapper,
    @JvmField val type: Int
    ) : () -> Any {

    // Type 0 resolves the scope of a service, any other type the scope of an activity,
    // which is closed together with the activity's lifecycle when newly created.
    override fun invoke() : Any {
        if (type == 0) {
            val service = context as ScopeService
            val koin = SdkUtils.getKoinApplication(service)
            val scope = koin.getScopeOrNull(KidsModeUtils.getDefaultToString(service))
            // A service scope created here gets no lifecycle observer and is not closed by this
            // class.
            return scope ?: koin.createScope(
                KidsModeUtils.getDefaultToString(service), TypeQualifier(KidsModeUtils.getKClassOf(
                    service
                )), service)
        } else {
            val activity = context as ScopeActivity
            val koin = SdkUtils.getKoinApplication(activity)
            var scope = koin.getScopeOrNull(KidsModeUtils.getDefaultToString(activity))
            if (scope == null) {
                scope =
                    SdkUtils.getKoinApplication(activity).createScope(
                        KidsModeUtils.getDefaultToString(activity), TypeQualifier(KidsModeUtils.getKClassOf(
                            activity
                        )), activity)
                // Copied to a val so the observer closes exactly the non-null scope created here;
                // an existing scope found above gets no second observer.
                val created = scope
                activity.lifecycle.addObserver(object : DefaultLifecycleObserver {
                    override fun onDestroy(owner: LifecycleOwner) {
                        created.close()
                    }
                })
            }
            return scope
        }
    }
}
