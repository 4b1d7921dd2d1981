// Stand-in for a library's counter, started from the given value.
package g7

class a_2(@JvmField var value: Int)
