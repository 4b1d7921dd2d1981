// Stand-in for a builder setting chosen by its kind, merged into the program under an obfuscated name.
package o

class d(val kind: Int)
