package app.importer

/** The result of loading the editor's apps: the loaded data, or the error that stopped it. */
sealed class State<out T> {
    class Success<T>(val data: T) : State<T>()

    class Error(val error: Throwable?) : State<Nothing>()
}
