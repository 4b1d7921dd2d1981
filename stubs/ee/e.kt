// Stand-in for one of simple-xml's constructor parameter kinds (an annotated constructor parameter).
package ee

class e : injection.d1_2()
