// Stand-in for a builder option flag, merged into the program under an obfuscated name.
package f5

class d0_2(val enabled: Boolean)
