/*
 * Extends FeatureComponent with three getters, each annotated to return a non-null value.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;

public interface ChildDataProvider extends FeatureComponent {
    @NotNull
    ModuleDescriptor getSettings();

    @NotNull
    FqName getState();

    @NotNull
    ScopedGroup getLocation();
}
