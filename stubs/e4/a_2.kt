// Stand-in for a named schema entry, merged into the program under an obfuscated name.
package e4

class a_2(val name: String, val value: d3.d)
