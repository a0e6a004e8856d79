package unnamed

import org.koin.core.parameter.parametersOf

/** The connection QR screen's view model parameters: the code it shows (written from ConnectionQrScreen). */
object ReferralDetailsFactory {
    fun create(connectionCode: String?) = parametersOf(connectionCode)
}
