package app.creations.detail

/**
 * What a creation page tells when it is tapped once: the detail screen shows or hides its bars
 * (TouchImageView.toggleFullscreen runs that for the [ActionCallback] of kind 0).
 */
interface ScreenTouchListener
