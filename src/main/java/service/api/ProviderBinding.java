package service.api;

/**
 * Marker interface that adds no members to AppUsage and serves only as a distinct type.
 */
public interface ProviderBinding extends AppUsage {
}
