// Stand-in for a library's listener type kept in a listener set.
package xc

interface t0_2
