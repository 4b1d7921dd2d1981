/*
 * Supplies the sleep screen fragment's host activity's ViewModelStore or default creation extras,
 * picked by kind.
 */
package app.limit;

import functions.ZeroArgFunction;

public final class ViewModelStoreProvider implements ZeroArgFunction {

       public   final                   int kind ;
       public  final    SleepScreenFragment fragment ;

              public ViewModelStoreProvider(            final  SleepScreenFragment fragment  ,
              final int which  ) {

          this.kind = which;
          this.fragment = fragment;

            }


          @Override
          public final Object invoke() {

              // Kind 0 returns the store and any other kind the extras; requireActivity throws
              // IllegalStateException when the fragment is detached.
              return switch (kind ) {
                  default   ->    fragment.requireActivity().getDefaultViewModelCreationExtras();
                  case 0  ->      fragment.requireActivity().getViewModelStore();
              };

          }
     
}
