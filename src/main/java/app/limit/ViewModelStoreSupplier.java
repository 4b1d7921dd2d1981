/*
 * Supplies the bedtime fragment's host activity's ViewModelStore or default creation extras,
 * depending on kind.
 */
package app.limit;

import functions.ZeroArgFunction;

public final class ViewModelStoreSupplier implements ZeroArgFunction       {


           public final    int kind ;
           public final BedtimeFragment owner;

          public             ViewModelStoreSupplier(final  BedtimeFragment owner, final  int i) {
            this.kind =  i;
         this.owner =      owner;
                 }

              @Override
              public       Object invoke   (    ) {

                    // 0 gives the store and every other kind the extras; calling this while the
                    // fragment is detached makes requireActivity throw IllegalStateException.
                    return switch (kind) {
                case     0  -> owner.requireActivity().getViewModelStore();
                default -> owner.requireActivity().getDefaultViewModelCreationExtras();
                    };



            }
}
