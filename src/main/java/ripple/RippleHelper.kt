package ripple

/**
 * The ripple state that a keypad may keep for its pressed button. PinButtonView holds none yet:
 * its buttons' ripples are sized in its own onMeasure.
 */
class RippleHelper
