package app.names

/** A class by its package ("java/lang") and its name relative to the package ("Map.Entry"). */
data class QualifiedClassName(val packageName: String, val relativeName: String) {
    override fun toString(): String = if (packageName.isEmpty()) relativeName else "$packageName/$relativeName"
}
