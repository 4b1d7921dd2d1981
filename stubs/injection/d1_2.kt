// Stand-in for the merged validation library's validator base class.
package injection

abstract class d1_2
