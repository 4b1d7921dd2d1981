// Stand-in for the reflection library's annotation array-argument visitor.
package db

interface n_2
