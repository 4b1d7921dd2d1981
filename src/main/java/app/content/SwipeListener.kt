package app.content

/** Told of a swipe over the content cards. */
interface SwipeListener {
    fun onSwipeLeft() {}

    fun onSwipeRight() {}
}
