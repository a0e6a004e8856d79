package unnamed

import kotlinx.coroutines.flow.Flow

/** Acts on an "add from child" deeplink of the launch, if one came. */
interface AddFromChildDeeplinkActivator {
    fun activate()

    /** True once a child's link asked this parent to connect it. */
    fun getChildOpenFlow(): Flow<Boolean>
}
