package app.pin

/** Supplies the PIN fragment's view-model factory or one of its launch extras, chosen by [kind]. */
class FragmentArgProvider(
    val fragment: PinEntryFragment,
    val kind: Int,
) : () -> Any? {
    override operator fun invoke(): Any? = when (kind) {
        0 -> PinViewModelFactory(fragment.requireActivity().application)
        // The mode is 0 when there is no activity, no intent or no extra. Other kinds give false
        // when the flag is missing.
        1 -> fragment.activity?.intent?.getIntExtra("pin_mode", 0) ?: 0
        else -> fragment.activity?.intent?.getBooleanExtra("is_from_setting", false) == true
    }
}
