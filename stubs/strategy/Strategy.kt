// Stand-in for the XML serializer's strategy and matcher (simple-xml's TreeStrategy and Matcher) of
// one serializer; kind is the compiled form's id of the one made.
package strategy

class Strategy(val kind: Int)
