package collect

/** Makes an empty container of the kind that its owner needs. */
interface ContainerFactory {
    fun createContainer(): Any
}
