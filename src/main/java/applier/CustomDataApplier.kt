package applier

import binding.SetterBinding
import app.config.CopyErrorCode
import app.exception.CopyException

/** Applies every section of the custom data, each after its validator accepts it. */
class CustomDataApplier(private val bindings: List<SetterBinding>) {
    fun apply() {
        for (binding in bindings) {
            val setter = binding.setter ?: continue
            if (binding.validator?.validate(setter.data) == false) {
                throw CopyException("invalid ${setter.data::class.java.simpleName}", CopyErrorCode.INTEGRITY_CHECK_FAIL)
            }
            setter.apply()
        }
    }
}
