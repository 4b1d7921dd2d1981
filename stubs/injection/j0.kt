// Stand-in for a validator of the merged validation library.
package injection

class j0 : d1_2()
