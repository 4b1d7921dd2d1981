// Stand-in for the XML serializer's session map, merged into the program under another name: the
// values a contextual callback method receives.
package injection

class ParameterHolder(@JvmField val parameters: MutableMap<Any?, Any?> = HashMap())
