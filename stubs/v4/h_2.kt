// Stand-in for the XML serializer's type resolver, merged into the program under an obfuscated name.
package v4

open class h_2
