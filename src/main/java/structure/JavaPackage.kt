package structure

import names.FqName

/** A Java package seen through reflection: only its name is known. */
class JavaPackage(val fqName: FqName) {
    override fun toString(): String = "JavaPackage($fqName)"
}
