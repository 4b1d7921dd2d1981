// Stand-in for a validator of the merged validation library.
package injection

class e0_2 : d1_2()
