/*
 * Holds a single TypeKeys.Key for FlagBase and exposes it through a static getter. The key is an
 * anonymous subclass, so FlagBase is recorded in its generic superclass, where reflection can read
 * it.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public final class TypeReferenceHolder {
    @NotNull
    private static final TypeKeys.Key<FlagBase> typeReference = new TypeKeys.Key<FlagBase>() {
    };

    @NotNull
    public static final TypeKeys.Key<FlagBase> getTypeReference() {
        return typeReference;
    }
}
