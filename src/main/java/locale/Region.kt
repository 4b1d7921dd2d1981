package locale

/** The country whose rules the program follows, by its upper-case ISO country code. */
data class Region(val code: String) {
    companion object {
        /** The region of a country code; none for no code. */
        @JvmStatic
        fun fromCode(code: String?): Region? = if (code.isNullOrEmpty()) null else Region(code)
    }
}
