package binary

/** A member of a binary class, keyed by its name and JVM descriptor ("name(desc)" or "name:desc"). */
data class MemberSignature(val signature: String)
