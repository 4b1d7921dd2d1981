package policy

/** The outcome of one allow-list source: [checked] when it decided, [allowed] what it decided. */
data class AllowDecision(val checked: Boolean, val allowed: Boolean)
