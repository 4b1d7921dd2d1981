package app.contentitem

import app.imageui.CardType

/**
 * The kinds of card on the content page, in the order they are shown.
 */
enum class ContentType(val cardType: CardType) {
    SCREENTIME(CardType.SCREEN_TIME),
    BEDTIME(CardType.BED_TIME),
    ACTIVITY(CardType.ACTIVITY),
    CURATION(CardType.CURATION)
}
