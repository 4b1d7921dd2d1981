// Stand-in for a validator of the merged validation library.
package injection

class x_2 : d1_2()
