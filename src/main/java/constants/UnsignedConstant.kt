package constants

/** A signed constant read back as the unsigned type of the same width. */
class UnsignedConstant(value: Number) : ConstantValue(value)
