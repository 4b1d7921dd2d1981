/*
 * Supplies CreationExtras for a view model from a lazily resolved owner: it returns the owner's
 * default extras if it implements HasDefaultViewModelProviderFactory, and CreationExtras.Empty
 * otherwise.
 */
package app.mediaselect;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ViewModelExtrasProvider implements Function0 {
    public final Object lazy;

    public ViewModelExtrasProvider(Lazy lazy) {
        this.lazy = lazy;
    }

    @Override
    public final Object invoke() {
        // Resolving the Lazy here may create the owner on first use; a value that is not a
        // ViewModelStoreOwner throws ClassCastException.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) ((Lazy) this.lazy).getValue();
        HasDefaultViewModelProviderFactory factory;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        } else {
            factory = null;
        }
        if (factory != null) {
            return factory.getDefaultViewModelCreationExtras();
        }
        // CreationExtras.Empty keeps the result non-null for owners that have no default extras.
        return CreationExtras.Empty.INSTANCE;
    }
}
