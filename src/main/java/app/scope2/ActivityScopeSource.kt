/*
 * Hands out the pieces a Koin scope needs for a RetainedScopeActivity, choosing by kind. Kind 0
 * builds a ViewModelLazy for ScopeHandlerViewModel, using three more instances of this class
 * (kinds 2, 1 and 3) as its store, factory and creation-extras producers. It then returns the
 * scope kept in that view model. Kinds 1 and 2 return the activity's default factory and view
 * model store, and any other kind returns its default creation extras.
 */
package app.scope2

import androidx.lifecycle.ViewModelLazy
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.viewmodel.CreationExtras
import app.kidsmode.util.KidsModeUtils
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.RetainedScopeActivity
import org.koin.androidx.scope.ScopeHandlerViewModel as ScopeViewModel
import org.koin.core.qualifier.TypeQualifier

class ActivityScopeSource(private val activity: RetainedScopeActivity,
                          private val kind: Int) : () -> Any {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any {
        return when (kind) {
            // Retained scope kept in a ViewModel, created on first access
            0 -> ViewModelLazy(
                ScopeViewModel::class,
                ActivityScopeSource(activity, 2) as () -> ViewModelStore,
                ActivityScopeSource(activity, 1) as () -> ViewModelProvider.Factory,
                ActivityScopeSource(activity, 3) as () -> CreationExtras
            ).value.apply {
                // The view model lives in the activity's ViewModelStore and so outlives
                // configuration changes; the scope is created only while the view model holds
                // none, and later calls reuse it.
                if (scope == null) {
                    // The scope id and the type qualifier are both derived from the activity
                    // through KidsModeUtils.
                    scope = activity.getKoin().createScope(KidsModeUtils.getDefaultToString(activity), TypeQualifier(KidsModeUtils.getKClassOf(activity)), null)
                }
            }.scope!!
            1 -> activity.defaultViewModelProviderFactory
            2 -> activity.viewModelStore
            else -> activity.defaultViewModelCreationExtras
        }
    }
}
