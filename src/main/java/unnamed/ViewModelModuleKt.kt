/*
 * Creates a vr7 through bs7.b and fills it with ViewModelModuleDefinition.
 */
package unnamed

fun createViewModelModule(): vr7 {
    return bs7.b { ViewModelModuleDefinition(this) }
}
