// Stand-in for the language library's abstract collection, which prints itself as "(this Collection)".
package j9

interface h_2
