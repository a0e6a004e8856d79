/*
 * Guides the user through sending a list of SMS texts to one phone number, one message per trip to
 * the system SMS app. sendSms opens that app with the current text and sets a flag. On return,
 * onResume sees the flag and either advances the 1-based counter and relabels the button or, after
 * the last text, opens the location wait dialog.
 */
package org.nordatra.app.newarch.screen.watch.sms

import android.content.Intent
import android.net.Uri

import org.nordatra.app.R
import org.nordatra.app.newarch.screen.watch.sms.location.WatchLocationFragment
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

import timber.log.Timber

class WatchSmsPresenter(
    dependency: BasePresenterDependency,
    private val phone: String,
    private val sms: List<String>
) : BasePresenter<WatchSmsContract.View>(dependency), WatchSmsContract.Presenter {

    /**
     * Set only after the SMS app was launched, so onResume advances just once per send and ignores
     * other resumes.
     */
    private var waitReturnFromSmsApp = false
    private var smsCount = 1

    override fun attach(view: WatchSmsContract.View) {
        super.attach(view)
        updateButtonText()
    }

    override fun sendSms() {
        try {
            //Open the SMS Manager with the added text
            val intent = Intent(Intent.ACTION_VIEW, Uri.fromParts("sms", phone, null))
            // smsCount is 1-based, so with three texts the second send uses sms[1].
            intent.putExtra("sms_body", sms[smsCount - 1])
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            context.startActivity(intent)

            waitReturnFromSmsApp = true
        } catch (e: java.lang.Exception) {
            // A launch failure, such as no app handling the sms scheme, is only logged. The flag
            // stays false, so the step does not advance.
            Timber.e(e)
        }
    }

    override fun onResume() {
        super.onResume()
        if (waitReturnFromSmsApp) {
            waitReturnFromSmsApp = false
            // With two texts, the first return bumps the count to 2, and the second return sees 2
            // == size and moves on.
            if (smsCount == sms.size) {
                startWaitLocation()
            } else {
                smsCount++
                updateButtonText()
            }
        }
    }

    override fun onBackPressed() {
        navigator?.backToDialog("watch_imei")
    }

    override fun closeStack() {
        navigator?.closeDialogStack()
    }

    private fun startWaitLocation() {
        val fragment = WatchLocationFragment.newInstance()
        navigator?.showDialog(fragment, "watch_detect_location", true)
    }

    private fun updateButtonText() {
        view?.setButtonText(context.getString(R.string.watch_sms_button, smsCount))
    }
}
