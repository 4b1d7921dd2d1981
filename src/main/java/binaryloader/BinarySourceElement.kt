package binaryloader

import reflection.ReflectedClass

/** The source of a declaration read from a binary class. */
open class BinarySourceElement(@JvmField val binaryClass: ReflectedClass)
