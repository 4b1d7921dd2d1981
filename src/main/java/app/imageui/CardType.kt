package app.imageui

/**
 * View types of the content page's card list; the ordinal is the RecyclerView view type.
 */
enum class CardType {
    CURATION,
    SCREEN_TIME,
    BED_TIME,
    ACTIVITY
}
