// Stand-in for the reflection metadata's type alias descriptor.
package la

import descriptors.ClassifierDescriptor

interface TypeAliasDescriptor : ClassifierDescriptor
