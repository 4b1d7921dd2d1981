/*
 * Runs a card-view action picked by kind: kind 0 finds the fragment behind the view's swipe
 * listener and hands its activity to ActivityHelper.start, while other kinds only read the
 * listener and return.
 */
package app.content;

import app.bitmap.ActivityHelper;
import app.torverel.media.CheckerCallbacks;
import kotlin.Unit;

import com.sec.android.app.torverel.contentpage.ContentCardRecyclerView;

import functions.ZeroArgFunction;

public final  class CardViewSupplier   implements ZeroArgFunction {

     public final   int                            kind;
     public final   ContentCardRecyclerView view;

     public CardViewSupplier(ContentCardRecyclerView view, int kind) {

          this.kind = kind;
          this.view = view;
        }

         @Override
         public Object invoke() {

             // Every branch yields Unit.INSTANCE, so callers get Kotlin's unit value rather than
             // null.
             Unit                   newVal = Unit.INSTANCE;

            return switch(this.kind) {

                case 0 -> {

                    SwipeListener listener = view.getSwipeListener();

                    // With no listener nothing starts; otherwise the listener must be a
                    // CheckerCallbacks whose target is a ContentPageFragment, or the casts throw
                    // ClassCastException.
                    if (listener != null) {

                        ActivityHelper.start(((ContentPageFragment) ((CheckerCallbacks)  listener).getTarget()).getActivity());
                    }
                    yield newVal;
                }

                default -> {

                    SwipeListener listener = view.getSwipeListener();
                      yield newVal;
                }
            };
        }
}
