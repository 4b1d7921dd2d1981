package graph

/** Told which bar (day index 0..6) of a weekly chart was clicked. */
fun interface BarClickListener {
    fun onClick(position: Int)
}
