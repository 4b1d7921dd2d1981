package functions

/** A kind of function type, with the class name prefix that its classes carry. */
abstract class FunctionKind(val classNamePrefix: String)
