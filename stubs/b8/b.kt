// Stand-in for a library callback interface the holder is handed as; it has no member of its own.
package b8

interface b
