// Stand-in for the DI container's table of candidate values, one row a parameter, merged into the
// program under another name.
package injection

class ValueGrid : ArrayList<ValueRow>() {
    fun row(index: Int): ValueRow = get(index)

    /** The row of a parameter index, adding empty rows up to it first. */
    fun listAt(index: Int): ValueRow? {
        while (size <= index) add(ValueRow())
        return get(index)
    }
}
