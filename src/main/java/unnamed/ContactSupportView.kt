/*
 * Declares what the support screen's presenter can ask its view to do, including sending an email
 * with a file attached.
 */
package unnamed

import java.io.File
import org.nordatra.base.mvp.MvpView

interface ContactSupportView : MvpView {
    fun sendSupportEmail(email: String, subject: String, body: String, attachmentFile: File)
    fun selectUser(userId: String)
    fun onRetry()
    fun setActive(isActive: Boolean)
}
