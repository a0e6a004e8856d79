/*
 * Exposes two boolean checks: one for availability and one for being active.
 */
package unnamed;

public interface AppFlags {

    boolean isAvailable();
    boolean isActive();
}
