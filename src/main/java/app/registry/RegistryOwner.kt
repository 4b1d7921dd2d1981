package app.registry

/**
 * The owner of a registry of handlers.
 */
interface RegistryOwner
