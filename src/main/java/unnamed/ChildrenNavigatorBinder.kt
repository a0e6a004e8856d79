/*
 * Koin options that also bind the ChildrenNavigator definition as ActivityCallback.
 */
package unnamed

import org.koin.core.module.dsl.DefinitionOptions
import org.koin.core.module.dsl.bind

internal val ChildrenNavigatorBinder: DefinitionOptions<ChildrenNavigator> = {
    bind<ActivityCallback>()
}
