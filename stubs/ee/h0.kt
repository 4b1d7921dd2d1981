// Stand-in for one of simple-xml's constructor parameter kinds (an annotated constructor parameter).
package ee

class h0 : injection.d1_2()
