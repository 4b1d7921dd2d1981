// Stand-in for the reflection library's deserialized class data (ClassData): a class proto with the
// name resolver, metadata version and source it was read with.
package deserialization

data class ClassData(val nameResolver: Any?, val classProto: Any?, val metadataVersion: Any?, val sourceElement: Any?)
