package callback

/** Asks for what an app of TorveRel needs: its runtime permissions, or a special access. */
interface ResultListener {
    fun requestPermissions(packageName: String, permissions: Array<String>)

    fun requestAccess()
}
