/*
 * Spinner listener that calls notifyDataSetChanged on its adapter after every selection so
 * attached views redraw; clearing the selection does nothing.
 */
package app.contacts.ui

import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter

class SpinnerSelectionListener(private val adapter: ArrayAdapter<*>): AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>, view: View?, position: Int, id: Long) {
        adapter.notifyDataSetChanged()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit

}
