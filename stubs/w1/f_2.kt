// Stand-in for a builder setting chosen by its kind, merged into the program under an obfuscated name.
package w1

class f_2(val kind: Int)
