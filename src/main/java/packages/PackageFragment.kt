package packages

import descriptors.ScopeOwnerDescriptor
import names.FqName

/** The part of a package that one source of declarations holds, named by the package. */
interface PackageFragment : ScopeOwnerDescriptor {
    val fqName: FqName
}
