package types

import descriptors.ClassifierDescriptor
import sorting.KotlinType
import sorting.TypeProjection

/** The constructor of a type captured from [projection]; it stands for no declaration. */
class CapturedConstructor(val projection: TypeProjection) : KotlinType.Constructor {
    override fun declarationDescriptor(): ClassifierDescriptor? = null
}
