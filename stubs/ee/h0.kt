// Stand-in for a validator of the merged validation library.
package ee

class h0 : injection.d1_2()
