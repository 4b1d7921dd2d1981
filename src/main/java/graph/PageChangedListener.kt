package graph

/** Told that the weekly chart moved by [pageDelta] pages (negative: to older weeks in LTR). */
fun interface PageChangedListener {
    fun onPageChanged(pageDelta: Int)
}
