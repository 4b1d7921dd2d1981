package app.model

/** A class of the metadata model, giving the type that its annotations get. */
interface ClassModel {
    fun getType(): Any?
}
