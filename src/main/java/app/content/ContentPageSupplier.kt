/*
 * Produces one of three values on demand, chosen by kind: a view model factory built from the
 * application, the binding's model, or the connectivity manager.
 */
package app.content

class ContentPageSupplier(
    private val kind: Int,
    private val fragment: ContentPageFragment
) : () -> Any? {
    override fun invoke(): Any? = when (this.kind) {
        0 -> {
            this.fragment.run {
                ViewModelFactory(requireActivity().application)
            }
        }
        1 -> {
            this.fragment.run {
                binding!!.model
            }
        }
        else -> {
            this.fragment.run {
                // Yields null when the fragment has no context or the service is not a
                // ConnectivityManager.
                context?.getSystemService(android.content.Context.CONNECTIVITY_SERVICE) as? android.net.ConnectivityManager
            }
        }
    }
}
