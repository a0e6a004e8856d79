/*
 * Supplies the module-declaration lambda that registers both presenter factories.
 */
package unnamed

import org.koin.core.module.Module

internal object ViewModelModuleBuilder : Function1<Module, Unit> {
    override operator fun invoke(module: Module): Unit = defineViewModels(module)
}

internal fun defineViewModels(module: Module) {
    // A factory creates a new instance on every resolution, using the matching definition object.
    module.factory<HistoryPresenter>(definition = ChildrenViewModelDefinition)
    module.factory<DatePickerPresenter>(definition = SecondaryViewModelDefinition)
}
