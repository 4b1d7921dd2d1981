package remote

/** Holds the second store a repository also writes to, such as the custom apps DAO. */
class RemoteHolder(val value: Any?)
