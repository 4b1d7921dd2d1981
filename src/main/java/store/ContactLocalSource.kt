package store

/** The kids' stored contacts, read and written through [dao]. */
class ContactLocalSource(@JvmField val dao: Any?)
