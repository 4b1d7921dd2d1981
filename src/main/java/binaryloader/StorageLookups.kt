package binaryloader

import callback.BiCallback

/** Reads a constant from a class's annotation storage by member signature. */
object StorageLookups {
    @JvmField
    val CONSTANT = BiCallback { storage, signature -> (storage as ConstantStorage).propertyConstants[signature] }

    @JvmField
    val DEFAULT_VALUE = BiCallback { storage, signature -> (storage as ConstantStorage).annotationParametersDefaultValues[signature] }

    /** The constants of one binary class, by member. */
    interface ConstantStorage {
        val propertyConstants: Map<MemberSignature, Any?>
        val annotationParametersDefaultValues: Map<MemberSignature, Any?>
    }
}
