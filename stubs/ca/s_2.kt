// Stand-in for the reflection library's property of the lazy initializer it is passed with.
package ca

class s_2
