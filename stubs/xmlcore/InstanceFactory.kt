// Stand-in for the XML serializer's object factory of a declared type (simple-xml's ObjectFactory).
package xmlcore

import app.usage3.ReaderBase

class InstanceFactory(support: Any?, type: DeclaredType) : ReaderBase(support, type)
