// Stand-in for a value bound into a schema entry, merged into the program under an obfuscated name.
package d3

open class d
