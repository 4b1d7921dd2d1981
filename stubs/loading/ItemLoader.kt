// Stand-in for a list loader that fills a list of items, merged into the program under another name.
package loading

fun interface ItemLoader {
    fun load(items: ArrayList<*>)
}
