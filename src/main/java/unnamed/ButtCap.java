/*
 * A Cap that passes 0 to its superclass and prints as [ButtCap].
 */
package unnamed;

import androidx.annotation.NonNull;

public final class ButtCap extends Cap {
    public ButtCap() {
        super(0);
    }

    @Override
    @NonNull
    public String toString() {
        return "[ButtCap]";
    }
}
