package listener

/** Told when a job finishes; the result is the job's status code. */
interface FinishListener {
    fun onFinish(): Int
}
