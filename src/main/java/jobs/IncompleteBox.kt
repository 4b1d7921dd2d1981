package jobs

/** A job's result that is boxed while the job has not completed; [state] is the inner value. */
class IncompleteBox(val state: Any?)
