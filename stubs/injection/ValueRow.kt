// Stand-in for the DI container's list of candidate values for one parameter, merged into the program
// under another name.
package injection

class ValueRow : ArrayList<Any?> {
    constructor() : super()

    constructor(values: Collection<Any?>) : super(values)
}
