/*
 * Reports four independent status flags for a feature: initialized, loaded, ready and tracking.
 */
package unnamed;

public interface FeatureStatus {
    boolean isInitialized();

    boolean isLoaded();

    boolean isReady();

    boolean isTracking();
}
