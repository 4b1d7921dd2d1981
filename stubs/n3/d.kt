// Stand-in for a builder setting chosen by its kind, merged into the program under an obfuscated name.
package n3

class d(val kind: Int)
