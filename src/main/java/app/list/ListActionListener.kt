package app.list

import android.content.Intent

/** Hears the result of a list action: the request code and the data it came back with. */
interface ListActionListener {
    fun handleResult(requestCode: Int, data: Intent?)
}
