// Stand-in for the Kotlin runtime's NoWhenBranchMatchedException: a when without a branch for the value.
package common

class NoBranchException(kind: Int) : RuntimeException()
