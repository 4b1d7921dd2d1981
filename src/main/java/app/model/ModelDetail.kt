package app.model

/**
 * What a model describes; named in path errors.
 */
class ModelDetail
