package util

/** A list that usually holds one or two elements. */
class SmallList<T> : ArrayList<T>(2)
