package app.config

/** What a profile's avatar is: one of the built-in characters or a picture of the parent's. */
enum class AvatarType {
    DEFAULT,
    CUSTOM;

    companion object {
        /** The type of that name (upper case); a picture path is CUSTOM, none DEFAULT. */
        @JvmStatic
        fun fromCustomIdOrName(value: String?): AvatarType =
            if (value.isNullOrEmpty()) DEFAULT else values().firstOrNull { it.name == value } ?: CUSTOM
    }
}
