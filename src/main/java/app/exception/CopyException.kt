package app.exception

import app.config.CopyErrorCode

/** A failed step of copying or applying custom data, with the code that tells which step. */
class CopyException(message: String?, @JvmField val errorCode: CopyErrorCode) : RuntimeException(message) {
    constructor(errorCode: CopyErrorCode) : this(errorCode.name, errorCode)
}
