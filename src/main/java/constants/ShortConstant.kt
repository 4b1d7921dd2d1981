package constants

class ShortConstant(value: Short) : ConstantValue(value)
