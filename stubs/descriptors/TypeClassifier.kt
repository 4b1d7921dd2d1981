// Stand-in for the reflection library's classifier of a type, merged into the program under another name.
package descriptors

/** The class or type parameter that a type refers to. */
interface TypeClassifier : ClassifierDescriptor
