package app.holder

import app.error.StatusHolder

/**
 * The custom data requests to apply, each with its checker and the error it ends with.
 */
class ErrorListHolder(val items: List<StatusHolder>)
