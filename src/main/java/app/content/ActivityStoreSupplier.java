/*
 * Supplies, on each call, the host activity's ViewModelStore or its default creation extras for a
 * ContentPageFragment, picked by kind.
 */
package app.content;

import functions.ZeroArgFunction;

public final  class ActivityStoreSupplier       implements ZeroArgFunction {

    public final    int kind             ;
    public final   ContentPageFragment activity;

        public     ActivityStoreSupplier(final ContentPageFragment activity, final int kind) {

             super();
             this.kind = kind;
             this.activity = activity;
        }

    @Override
    public        Object    invoke()  {
        // Kind 0 gives the store and any other kind the extras; requireActivity throws
        // IllegalStateException if the fragment is detached.
        return switch(kind) {
            default ->  activity.requireActivity().getDefaultViewModelCreationExtras();
            case 0 ->     activity.requireActivity().getViewModelStore();
        };
    }
}
