package repository

/** The side-loaded media as the handler reads and clears it, through dao. */
class SideLoadRepository(@JvmField val dao: Any?)
