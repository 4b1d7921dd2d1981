// Stand-in for Material's SnackbarManager.Callback as the program's merged snackbar queue
// (SharedStateHolder) uses it: the bar it shows and dismisses.
package y1

class StateCallback(@JvmField val target: Any?)
