/*
 * Returns the ViewModelStore of a lazily resolved ViewModelStoreOwner. Kind 0, kind 1 and every
 * other kind take the same path, so kind does not change the result.
 */
package app.mediaselect;

import androidx.fragment.app.FragmentViewModelLazyKt;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;

public final class ViewModelStoreProvider implements Function0 {
    public final int kind;
    public final Object provider;

    public ViewModelStoreProvider(Lazy lazy, int kind) {
        this.kind = kind;
        this.provider = lazy;
    }

    @Override
    public final Object invoke() {
        Object object;
        switch (this.kind) {
            case 1: {
                // The first invoke resolves the Lazy, which may create the owner; later calls
                // reuse the same owner and its store.
                object = ((androidx.lifecycle.ViewModelStoreOwner) ((Lazy) this.provider).getValue()).getViewModelStore();
                break;
            }
            case 0: {
                object = ((androidx.lifecycle.ViewModelStoreOwner) ((Lazy) this.provider).getValue()).getViewModelStore();
                break;
            }
            default: {
                object = ((androidx.lifecycle.ViewModelStoreOwner) ((Lazy) this.provider).getValue()).getViewModelStore();
            }
        }
        return object;
    }
}
