package kids.notification

interface TaskListener {
    /**
     * notifyRefresh calls this on every registered listener after the counts are rebuilt.
     */
    fun onComplete()
}
