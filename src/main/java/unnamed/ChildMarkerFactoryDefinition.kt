/*
 * Koin definition wrapping the resolved ChildMarkerFactory in ChildMarkerFactoryImpl to serve
 * ChildMarkerCreator.
 */
package unnamed

import org.koin.core.definition.Definition

internal val ChildMarkerFactoryDefinition: Definition<ChildMarkerCreator> = {
    val childMarkerFactory = get<ChildMarkerFactory>()
    ChildMarkerFactoryImpl(childMarkerFactory)
}
