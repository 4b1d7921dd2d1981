package constants

class LongConstant(value: Long) : ConstantValue(value)
