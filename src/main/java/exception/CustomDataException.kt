package exception

import error.ErrorType

/** A custom data apply failed for [type]. */
class CustomDataException(message: String?, val type: ErrorType) : Exception(message)
