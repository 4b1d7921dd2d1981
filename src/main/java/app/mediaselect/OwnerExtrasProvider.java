/*
 * Looks up creation extras for a view model from a lazily resolved owner. It returns the owner's
 * default CreationExtras when the owner implements HasDefaultViewModelProviderFactory, and
 * CreationExtras.Empty otherwise.
 */
package app.mediaselect;

import androidx.fragment.app.FragmentViewModelLazyKt;
import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class OwnerExtrasProvider implements Function0 {
    public final Object provider;

    public OwnerExtrasProvider(Lazy lazy) {
        this.provider = lazy;
    }

    @Override
    public final Object invoke() {
        // The first getValue call initializes the Lazy; a value that is not a ViewModelStoreOwner
        // throws ClassCastException here.
        ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) ((Lazy) this.provider).getValue();
        HasDefaultViewModelProviderFactory factory;
        if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
            factory = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
        } else {
            factory = null;
        }
        if (factory != null) {
            return factory.getDefaultViewModelCreationExtras();
        }
        // Returning Empty rather than null keeps the result non-null for owners that have no
        // default extras.
        return CreationExtras.Empty.INSTANCE;
    }
}
