// Stand-in for a repository the holder of kind 24 keeps.
package n3

interface d
