package unnamed

/**
 * Connects sound around for a parent who has just seen its involvement (SoundAroundInvolvementConnector
 * implements it): the parent screen tries it on a first session and stops it around its paywalls;
 * the involvement screen puts the connection's timeout off.
 */
interface Connector {
    fun tryToConnectSoundAroundIfNeed(afterInvolvement: Boolean)
    fun delayConnectionTimeout(delayedTime: Int)
    fun stopSoundAround()
    fun cancelConnectionTimeout()
    fun enableProvider()
    fun disableProvider()
}
