package resolver

import storage.Storage

/** What the lazy Java resolvers are built with: the storage of their caches and their module. */
class AppUsage(val storage: Storage, val module: Any?) : TypeSource
