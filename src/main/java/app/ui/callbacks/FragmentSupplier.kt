/*
 * Picks by type what LockTypeFragment needs: 0 a view model factory built from the activity's
 * application, 1 the first option radio, any other value the second.
 */
package app.ui.callbacks

class FragmentSupplier(val fragment: LockTypeFragment, val type: Int) : () -> Any {
    override fun invoke(): Any {
        return when (type) {
            0 -> SettingsViewModelFactory(fragment.requireActivity().application)
            1 -> fragment.binding!!.optionOne
            else -> fragment.binding!!.optionTwo
        }
    }
}
