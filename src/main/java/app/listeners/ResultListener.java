/*
 * Callback for an operation that ends either cancelled or with a string result plus a string
 * array.
 */
package app.listeners;

public interface ResultListener {
    void onCancel();

    void onResult(String str, String[] strArr);
}
