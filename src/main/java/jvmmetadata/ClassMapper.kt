package jvmmetadata

/** Maps a class id ("a/b/C.D") to its JVM descriptor ("La/b/C$D;"). */
object ClassMapper {
    @JvmStatic
    fun mapClass(classId: String): String = "L" + classId.replace('.', '$') + ";"
}
