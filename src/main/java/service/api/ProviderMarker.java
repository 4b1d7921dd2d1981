package service.api;

/**
 * Empty extension of AppUsage that gives implementers a separate marker type.
 */
public interface ProviderMarker extends AppUsage {
}
