package jobs

/** The marker states of a completing job. */
object JobStates {
    /** The job completes once its children have. */
    @JvmField
    val COMPLETING_WAITING_CHILDREN = Any()
}
