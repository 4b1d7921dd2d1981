package registry;

/**
 * The registry that a preference source is bound to, together with the class it loads.
 */
public interface LoaderRegistry {
}
