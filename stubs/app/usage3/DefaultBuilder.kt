// Stand-in for the XML serializer's builder of an object made by its no-argument constructor
// (simple-xml's Builder): the object is made and the node is read into it.
package app.usage3

import xmlcore.Collector
import xmlcore.Converter
import xmlcore.InjectingBuilder
import xmlcore.Instance

class DefaultBuilder(converter: Converter, collector: Collector, schema: Any?, instance: Instance) :
    InjectingBuilder(converter, collector, schema, instance)
