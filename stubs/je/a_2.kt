// Stand-in for the XML serializer's concurrent cache, merged into the program under another name.
package je

import java.util.concurrent.ConcurrentHashMap

class a_2 : ConcurrentHashMap<Any, Any>()
