package constants

/** An Int constant of an annotation argument. */
class IntValue(val value: Int)
