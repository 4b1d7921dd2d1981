// Stand-in for the source of types that the merged type-resolving code (AppDao) is built with.
package resolver

interface TypeSource
