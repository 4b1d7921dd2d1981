package app.kids.ui

/** The shape that a masked image is clipped to; the ROUNDED_ ones follow each other. */
enum class MaskType {
    NONE,
    CIRCLE,
    ROUNDED_1_2_COLUMN,
    ROUNDED_3_COLUMN,
    ROUNDED_LIST,
}
