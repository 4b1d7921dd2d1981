// Stand-in for the XML serializer's injection context, merged into the program under another name.
package injection

/** What injecting values needs: the transformers that write them. */
class Injection(val transformers: Any? = xmlcore.Transformers())
