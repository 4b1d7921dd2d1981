// Stand-in for the XML serializer's declared type of a value, merged into the program under an obfuscated name.
package ua

interface a0_2 {
    val type: Class<*>
}
