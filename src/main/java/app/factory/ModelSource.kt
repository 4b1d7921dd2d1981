package app.factory

/**
 * The source that a model is read from (simple-xml style internals merged into SoundPlayer).
 */
class ModelSource
