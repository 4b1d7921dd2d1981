// Stand-in for a library's empty state object.
package je

class a_2
