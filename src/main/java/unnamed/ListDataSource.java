/*
 * Exposes a DataNode's first item, source, child providers, emptiness and state; every object
 * getter is marked @NotNull.
 */
package unnamed;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ListDataSource extends DataNode {
    @NotNull
    ModuleRef getFirstItem();

    @NotNull
    QualifiedName getSource();

    @NotNull
    List<ChildDataProvider> getItems();

    boolean isEmpty();

    @NotNull
    ScopedGroup getState();
}
