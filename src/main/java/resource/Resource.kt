package resource

/** A loaded resource that the image loader hands on. */
interface Resource<T> {
    fun get(): T
}
