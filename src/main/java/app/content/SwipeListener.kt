package app.content

/**
 * Marks the object that the content card list hands its swipes to.
 */
interface SwipeListener
