/*
 * Acquiring returns a handle whose release ends that acquisition.
 */
package unnamed

public interface ScreenLockHandle {

    public fun acquire(): Releasable

    public interface Releasable {
        public fun release()
    }
}
