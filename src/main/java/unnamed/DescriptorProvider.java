package unnamed;

import java.util.Collection;
import java.util.List;

import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

/**
 * Looks up child elements and nested names under a qualified name.
 */
public interface DescriptorProvider {
    /**
     * The filter is applied to the short Name. Results are fully qualified.
     */
    @NotNull
    Collection<FqName> getDescriptors(@NotNull FqName alias, @NotNull Function1<? super Name, Boolean> nameFilter);
    @NotNull
    @ExperimentalApi
    List<ChildDataProvider> getFunctions(@NotNull FqName fqName);
}
