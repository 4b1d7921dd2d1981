package app.expression

/** A member of a binary class by its name and descriptor, such as "x:I". */
data class MemberKey(val signature: String)
