package applier

import binding.SetterBinding
import exception.CustomDataException
import error.ErrorType

/** Applies every section of the custom data, each after its validator accepts it. */
class CustomDataApplier(private val bindings: List<SetterBinding>) {
    fun apply() {
        for (binding in bindings) {
            val setter = binding.setter ?: continue
            if (binding.validator?.validate(setter.data) == false) {
                throw CustomDataException("invalid ${setter.data::class.java.simpleName}", ErrorType.INVALID_DATA)
            }
            setter.apply()
        }
    }
}
