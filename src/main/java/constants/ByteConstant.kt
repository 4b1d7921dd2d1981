package constants

class ByteConstant(value: Byte) : ConstantValue(value)
