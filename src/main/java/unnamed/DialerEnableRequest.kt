package unnamed

/**
 * Sends childId as the only parameter and expects no response body.
 */
@ApiMethod(method = "watch.dialerEnable")
class DialerEnableRequest(childId: String) : ApiRequest<Void>() {
    init {
        addParam("childId", childId)
    }
}
