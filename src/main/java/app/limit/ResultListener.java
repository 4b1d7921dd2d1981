/*
 * Callback for two events: an int result, or a dismissal carrying no value.
 */
package app.limit;

public    interface ResultListener {

              void onResult(       int i    );
           void onDismiss(          );
}
