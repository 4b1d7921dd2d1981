package app.torverel.local

/** Holds the store (a DAO) that a local source reads and writes through. */
class SourceHolder(@JvmField var store: Any?)
