package binding

import melronia.CustomDataTask
import validation.CommonValidator

/** A section's setter with the validator that checks its data first (none: no check). */
class SetterBinding(val setter: CustomDataTask?, val validator: CommonValidator?)
