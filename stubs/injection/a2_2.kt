// Stand-in for a validator of the merged validation library.
package injection

class a2_2 : d1_2()
