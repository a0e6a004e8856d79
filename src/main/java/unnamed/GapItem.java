/*
 * Holds a length clamped to at least zero, passes it with code 2 to the Item constructor, and
 * prints it in toString.
 */
package unnamed;

import androidx.annotation.NonNull;

public final class GapItem extends Item {
    public final float length;

    public GapItem(float length) {
        super(2, Math.max(length, 0));
        this.length = Math.max(length, 0);
    }

    @NonNull
    @Override
    public String toString() {
        return "[Gap: length=" + length + "]";
    }
}
