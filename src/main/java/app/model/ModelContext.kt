package app.model

/**
 * The context a model is read in: the session that it belongs to.
 */
class ModelContext(val session: Any)
