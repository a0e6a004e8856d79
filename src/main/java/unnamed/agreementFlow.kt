package unnamed

import org.koin.java.KoinJavaComponent
import org.nordatra.app.newarch.service.Preferences

/**
 * The agreement the parent accepts: the parent's licence, accepted when signing in (the e-mail screens
 * keep it in Preferences). Until it is accepted the features behind it stay off: the connect-child
 * reminder is not shown and the app menu item is hidden.
 */
object agreementFlow {

    val isEnabled: Boolean
        get() = isAccepted()

    fun isAccepted(): Boolean =
        KoinJavaComponent.get<Preferences>(Preferences::class.java).isParentLicenseAccepted()
}
