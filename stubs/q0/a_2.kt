// Stand-in for a library's handler that one factory creates once and reuses.
package q0

class a_2 : c
