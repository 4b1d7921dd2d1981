/*
 * Callback interface that receives one boolean value per notification.
 */
package callbacks;

public interface BooleanListener {
    void onChanged(boolean enabled);
}
