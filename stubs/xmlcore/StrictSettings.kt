// Stand-in for the XML serializer's strictness setting of a session: unmatched names fail a strict read.
package xmlcore

class StrictSettings(@JvmField val strict: Boolean)
