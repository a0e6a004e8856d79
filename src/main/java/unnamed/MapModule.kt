package unnamed

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * The map library's entry: the factory of map views that the map container asks for a view,
 * the engine provider from App's graph.
 */
class MapModule private constructor() : KoinComponent {

    val mapViewFactory: MapEngineProvider
        get() = get()

    companion object {
        private val module by lazy { MapModule() }

        @JvmStatic
        fun getInstance(): MapModule = module
    }
}
