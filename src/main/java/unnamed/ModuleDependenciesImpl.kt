/*
 * Plain holder that implements ModuleDependencies by storing the four given collections, keeping
 * only allExpectedByDependencies private.
 */
package unnamed

internal class ModuleDependenciesImpl(
    override val allDependencies: List<ModuleDependency>,
    override val modulesWhoseInternalsAreVisible: Set<ModuleDependency>,
    override val directExpectedByDependencies: List<ModuleDependency>,
    private val allExpectedByDependencies: Set<ModuleDependency>
) : ModuleDependencies
