package constants

class IntConstant(value: Int) : ConstantValue(value)
