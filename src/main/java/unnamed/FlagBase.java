/*
 * Pins an item exactly when it is enabled by default, which is false unless a subclass overrides
 * it.
 */
package unnamed;

public abstract class FlagBase extends SortableItem {

    @Override
    public boolean isPinned() {
        return isDefaultEnabled();
    }

    public boolean isDefaultEnabled() {
        return false;
    }
}
