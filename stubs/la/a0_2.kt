// Stand-in for the reflection library's ModuleDescriptor that annotations are resolved in.
package la

interface a0_2
