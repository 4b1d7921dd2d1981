package app.logging

/** Tells whether the user agreed to send logs. */
interface LoggingListener {
    fun isAgreement(): Boolean
}
