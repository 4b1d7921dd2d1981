/*
 * Callback that receives one string result through onResult.
 */
package app.kids.ui;

public interface TextCallback {
    void onResult(String value);
}
