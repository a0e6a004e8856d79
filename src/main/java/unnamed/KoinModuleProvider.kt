package unnamed

/**
 * The presenter is registered with viewModel and FamilyPreferences with single, so one
 * FamilyPreferences instance is shared by every consumer.
 */
object KoinModuleProvider {
    fun createModule(): KoinModule = buildModule(ModuleDefinition)
    object ModuleDefinition : (KoinModule) -> Unit {
        override fun invoke(module: KoinModule) {
            module.viewModel {
                // Each get() resolves one constructor argument by its type, so the number of get()
                // calls must match the constructor's parameter count.
                SelectDevicePresenter(
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                    get(),
                )
            }
            module.single {
                FamilyPreferences(
                    get(),
                    get(),
                    get(),
                    get()
                )
            }
        }
    }
}
