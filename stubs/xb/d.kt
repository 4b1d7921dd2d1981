// Stand-in for the reflection library's ClassData.
package xb

class d
