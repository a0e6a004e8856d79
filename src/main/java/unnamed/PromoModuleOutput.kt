package unnamed

/** Where a paywall screen hands on what ends it: its close. */
interface PromoModuleOutput {
    fun close()
}

/** A paywall screen's module over the container's dependencies: its output closes the container. */
class PromoModule(private val dependencies: AppDependencies) {
    fun output(): PromoModuleOutput = object : PromoModuleOutput {
        override fun close() {
            dependencies.container.onResult(CloseResult.ReasonResult(DismissSource.CROSS))
            dependencies.navigator.close()
        }
    }
}

fun AppDependencies.promoModule(): PromoModule = PromoModule(this)
