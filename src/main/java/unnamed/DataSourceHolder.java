/*
 * An annotated descriptor that exposes a non-null type projection as its source.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface DataSourceHolder extends Annotated, Descriptor {

    @NotNull
    TypeProjection getSource();
}
