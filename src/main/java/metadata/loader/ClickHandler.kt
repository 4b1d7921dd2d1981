package metadata.loader

import binary.BinaryClass

/** What a class finder found for a class id: the compiled class it reads the metadata of. */
class ClickHandler(@JvmField val binaryClass: BinaryClass?)
