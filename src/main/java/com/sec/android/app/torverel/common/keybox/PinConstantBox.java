/*
 * Holds the saved-state keys, state and mode numbers, and limits for PIN entry. PIN states and PIN
 * modes both use 0 to 2, so an int means something only against the set it was stored as.
 */
package com.sec.android.app.torverel.common.keybox;

/**
 * Class to integrate the keys of constants related to Pin Lock usage.
 */
public class PinConstantBox {
    public static final String STATE_KEY_PIN_STATE = "key_pin_state";
    public static final String STATE_KEY_PRIMARY_TEXT = "key_primary_text";
    public static final String STATE_KEY_INPUT_CODE = "key_input_code";
    public static final String STATE_KEY_INPUT_COUNT = "key_input_count";

    public static final int PIN_STATE_NEW = 0;
    public static final int PIN_STATE_CONFIRM = 1;
    public static final int PIN_STATE_RETRY = 2;

    public static final int PIN_MODE_CONFIRM = 0;
    public static final int PIN_MODE_CHOOSE = 1;
    public static final int PIN_MODE_CHANGE = 2;

    /**
     * The account mode is 1 and ask mode is 0, the reverse of their listing order.
     */
    public static final int ACCOUNT_CONFIRM_MODE_ACCOUNT = 1;
    public static final int ACCOUNT_CONFIRM_MODE_ASK_CS = 0;

    /**
     * Limits of 5 failed attempts and a PIN length of 4.
     */
    public static final int MAX_FAIL_COUNT = 5;
    public static final int PIN_LENGTH = 4;
    public static final String ACCOUNT_TYPE_GOOGLE = "com.google";
}
