package cards

/** What a dashboard card is bound with. */
interface CardItem
