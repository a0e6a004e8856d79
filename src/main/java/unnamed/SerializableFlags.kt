package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonNames

/**
 * The upgrade-after-success paywall's argument: whether leaving it closes the paywall (it opens after a purchase),
 * as its starter, the paywalls' handler and the engaging success send it (the last under its own name).
 */
@OptIn(ExperimentalSerializationApi::class)
@Serializable
class SerializableFlags(@JsonNames("isFromSuccess") private val isReasonToBuy: Boolean) {
    fun isCloseOnLeave(): Boolean = isReasonToBuy
}

/** The starter's name for the argument. */
typealias UpgradeParameters = SerializableFlags
