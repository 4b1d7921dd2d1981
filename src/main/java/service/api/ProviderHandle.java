package service.api;

/**
 * Marker interface with no members beyond AppUsage, used as its own type.
 */
public interface ProviderHandle extends AppUsage {
}
