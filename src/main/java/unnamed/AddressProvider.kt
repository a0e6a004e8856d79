package unnamed

import kotlinx.coroutines.flow.Flow

/** A child's address as its status card words it, with what kind of place or problem it is (ChildAddressProvider). */
interface AddressProvider {
    fun getAddress(childId: String): Flow<LocationInfo>
}
