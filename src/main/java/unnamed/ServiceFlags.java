/*
 * Declares four boolean checks: support, availability, being active and consent.
 */
package unnamed;

public interface ServiceFlags {

    boolean isSupported();
    boolean isAvailable();
    boolean isActive();
    boolean isConsentGranted();
}
