package app.factory

/**
 * Makes the values of a holder; [kind] picks which.
 */
class ValueFactory(val kind: Int)
