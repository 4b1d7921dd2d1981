// Stand-in for Kotlin's NoWhenBranchMatchedException as the merged code throws it.
package g0

class f0_2 : RuntimeException {
    constructor() : super()

    constructor(kind: Int) : super()
}
