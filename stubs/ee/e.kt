// Stand-in for a validator of the merged validation library.
package ee

class e : injection.d1_2()
