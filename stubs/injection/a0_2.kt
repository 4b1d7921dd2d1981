// Stand-in for one of simple-xml's constructor parameter kinds (an annotated constructor parameter).
package injection

class a0_2 : d1_2()
