// Stand-in for the XML serializer's builder that reads an object whose constructor takes the values
// (simple-xml's Injector); here the object is made first and the values are read into it.
package xmlcore

import org.simpleframework.xml.stream.InputNode

open class InjectingBuilder(
    @JvmField val converter: Converter,
    @JvmField val collector: Collector,
    @JvmField val schema: Any?,
    @JvmField val instance: Instance,
) {
    fun read(node: InputNode): Any? = converter.read(node, instance.getInstance())
}
