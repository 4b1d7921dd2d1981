/*
 * Holds a color swatch row's image and check-mark views, found once when the holder is created so
 * that binding does not search the view tree again.
 */
package app.importer

import android.view.View
import android.widget.ImageView
import androidx.appcompat.R as AppCompatR
import androidx.biometric.R
import androidx.recyclerview.widget.RecyclerView

class ColorViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    val imageView: ImageView
    val checkBox: ImageView

    init {
        imageView = view.findViewById(R.id.image)
        checkBox = view.findViewById(AppCompatR.id.checkbox)
    }
}
