// Stand-in for the reflection metadata's unwrapped type (the classifier its constructor declares).
package sorting

import descriptors.ClassifierDescriptor

abstract class UnwrappedType {
    abstract val constructor: Constructor

    interface Constructor {
        val declarationDescriptor: ClassifierDescriptor?
    }
}
