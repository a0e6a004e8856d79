/*
 * Reports whether the connection new-flow experiments are on, using two experiment flags built
 * over the same offersProvider. Each flag counts as active when its variant equals "new"; reset
 * calls refresh on both.
 */
package unnamed

class NewFlowConnectionChecker(
    private val offersProvider: OffersProvider
) {

    private val newFlowConnection: NewFlowConnection = NewFlowConnection()
    private val newFlowWithQrConnection: NewFlowWithQrConnection = NewFlowWithQrConnection()

    fun reset() {
        newFlowConnection.refresh()
        newFlowWithQrConnection.refresh()
    }

    /**
     * True when either flag is on; the QR flag is consulted only if the plain new-flow flag is
     * off.
     */
    fun isAnyNewFlowActive(): Boolean {
        return newFlowConnection.isNewFlowActive() || newFlowWithQrConnection.isNewFlowWithQrActive()
    }

    fun isNewFlowWithQrActive(): Boolean {
        return newFlowWithQrConnection.isNewFlowWithQrActive()
    }

    /**
     * Inner so it can hand the outer offersProvider to ExperimentFlag; protectionType ties this
     * flag to CONNECTION_NEW_FLOW.
     */
    private inner class NewFlowConnection : ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentFeature = ExperimentFeature.CONNECTION_NEW_FLOW
        fun isNewFlowActive(): Boolean {
            return variant == "new"
        }
    }

    private inner class NewFlowWithQrConnection : ExperimentFlag(offersProvider) {
        override val protectionType: ExperimentFeature = ExperimentFeature.CONNECTION_NEW_FLOW_WITH_QR
        fun isNewFlowWithQrActive(): Boolean {
            return variant == "new"
        }
    }
}
