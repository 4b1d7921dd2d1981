// Stand-in for the animation library's composition.
package f

class i_2
