// Stand-in for an annotation of the merged reflection-based validation library.
package de

annotation class p_2
