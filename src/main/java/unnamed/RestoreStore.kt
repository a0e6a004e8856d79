package unnamed

import androidx.navigation.NavController
import unnamed.CodeScreenContract.MailItem

/** Holds the purchase restore's navigation, for its view model to move between the restore screens. */
class RestoreStore {
    private var controller: NavController? = null

    fun setController(navController: NavController) {
        controller = navController
    }

    fun navigate(route: String) {
        controller?.navigate(route)
    }

    fun back() {
        controller?.popBackStack()
    }

    /** Opens the chosen mail app, where the restore's code was sent. */
    fun openMail(item: MailItem) {
        val context = controller?.context ?: return
        context.packageManager.getLaunchIntentForPackage(item.packageName)?.let(context::startActivity)
    }
}
