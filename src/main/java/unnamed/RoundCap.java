/*
 * Cap subtype passing 2 to the Cap constructor; toString yields [RoundCap].
 */
package unnamed;

import androidx.annotation.NonNull;

public final class RoundCap extends Cap {
    public RoundCap() {
        super(2);
    }

    @NonNull
    @Override
    public String toString() {
        return "[RoundCap]";
    }
}
