// Stand-in for the DI container's table of candidate values, one row a parameter, merged into the
// program under another name.
package injection

class ValueGrid : ArrayList<ValueRow>() {
    fun row(index: Int): ValueRow = get(index)
}
