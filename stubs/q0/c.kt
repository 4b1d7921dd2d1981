// Stand-in for a library's per-type handler.
package q0

interface c
