package org.nordatra.app.stepConnection

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import org.koin.java.KoinJavaComponent
import org.nordatra.app.R
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.stepConnection.instructionPopup.InstructionPopupFragment
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ConnectResult
import unnamed.CheckChildPairedController
import unnamed.ContextUtils

/**
 * Connecting the child's phone step by step: the child app is set up, the parent sends the child a
 * link (or, another way, shows the code the child's phone enters), and the screen waits until the
 * child is paired. [StepConnectionPresenter] drives it.
 */
class StepConnectionActivity : MasterActivity(), StepConnectionContract.View, CheckChildPairedController.Callback {

    private val presenter: StepConnectionPresenter = KoinJavaComponent.get(StepConnectionPresenter::class.java)
    private val preferences: StepConnectionPrefs = KoinJavaComponent.get(StepConnectionPrefs::class.java)
    private val pairedController = CheckChildPairedController(this)

    private lateinit var title: TextView
    private lateinit var subtitle: TextView
    private lateinit var codeView: TextView
    private lateinit var progress: View
    private lateinit var next: TextView
    private lateinit var otherWay: TextView

    private var screen = SCREEN_SETTINGS_SUCCESS
    private var appName = ""
    private var code: ConnectResult.ConnectionCode? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_step_connection)
        // Begun: the launcher opens this screen again until the child is paired or the parent goes back.
        preferences.isStepConnection = true
        title = findViewById(R.id.step_connection_title)
        subtitle = findViewById(R.id.step_connection_subtitle)
        codeView = findViewById(R.id.step_connection_code)
        progress = findViewById(R.id.step_connection_progress)
        next = findViewById(R.id.step_connection_next)
        otherWay = findViewById(R.id.step_connection_other_way)

        next.setOnClickListener {
            when (screen) {
                SCREEN_SETTINGS_SUCCESS -> presenter.onNextScreenSendLink()
                else -> presenter.onClickShareLink()
            }
        }
        otherWay.setOnClickListener { presenter.onOtherWayBtnClicked() }
        codeView.setOnClickListener { presenter.onCopyCode() }
        findViewById<View>(R.id.step_connection_help).setOnClickListener { presenter.onGetHelpButtonClicked(screen) }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                when {
                    screen == SCREEN_SEND_LINK -> presenter.onBackScreenSendLinkClicked()
                    screen == SCREEN_CODE -> presenter.onBackScreenSendLink()
                    else -> presenter.onBackScreenSelectDevice()
                }
            }
        })
        presenter.attach(this)
    }

    override fun onStart() {
        super.onStart()
        presenter.onStart()
    }

    override fun onResume() {
        super.onResume()
        presenter.onResume()
        pairedController.start()
    }

    override fun onPause() {
        pairedController.disposeSubscriptions()
        presenter.onPause()
        super.onPause()
    }

    override fun onStop() {
        presenter.onStop()
        super.onStop()
    }

    override fun onDestroy() {
        pairedController.stop()
        presenter.detach()
        super.onDestroy()
    }

    override fun showScreenSettingsSuccess() {
        showScreen(SCREEN_SETTINGS_SUCCESS, org.nordatra.strings.R.string.step_connection_settings_success)
    }

    override fun showScreenSendLink() {
        showScreen(SCREEN_SEND_LINK, org.nordatra.strings.R.string.step_connection_send_link)
    }

    override fun showScreenCode() {
        showScreen(SCREEN_CODE, org.nordatra.strings.R.string.step_connection_enter_code)
    }

    private fun showScreen(name: String, titleRes: Int) {
        screen = name
        title.setText(titleRes)
        subtitle.text = getString(org.nordatra.strings.R.string.step_connection_install_app, appName)
        codeView.visibility = if (name == SCREEN_CODE) View.VISIBLE else View.GONE
        next.visibility = if (name == SCREEN_CODE) View.GONE else View.VISIBLE
        next.setText(
            if (name == SCREEN_SETTINGS_SUCCESS) org.nordatra.strings.R.string.step_connection_next
            else org.nordatra.strings.R.string.step_connection_send_link_button
        )
        otherWay.visibility = if (name == SCREEN_SEND_LINK) View.VISIBLE else View.GONE
    }

    /** The landing is the instruction popup (its layout is the step connection's landing), over this step. */
    override fun showScreenLanding() {
        InstructionPopupFragment.show(this)
    }

    override fun collapseBottomSheetLanding() {
        (supportFragmentManager.findFragmentByTag(InstructionPopupFragment.TAG) as? InstructionPopupFragment)?.dismiss()
    }

    override fun backScreenDevice() {
        ContextUtils.openStartScreen(this, null)
        finish()
    }

    override fun sendLinkCode() {
        val code = code ?: return
        val template = getString(org.nordatra.strings.R.string.step_connection_share_text, appName, code.code)
        presenter.onShareCode(this, presenter.onChangeTextMessage(template, code.code))
    }

    // The operator's sign-in page is not part of this screen.
    override fun showMtsJuniorWebSso() {}

    override fun setupAppName(appName: String) {
        this.appName = appName
        subtitle.text = getString(org.nordatra.strings.R.string.step_connection_install_app, appName)
    }

    // The layout fits the system windows; no margins are added.
    override fun setupMargins() {}

    override fun showGetCodeProgress() {
        progress.visibility = View.VISIBLE
    }

    override fun hideGetCodeProgress() {
        progress.visibility = View.GONE
    }

    override fun showProgressBarWithAwaitingCode() {
        progress.visibility = View.VISIBLE
        next.isEnabled = false
    }

    override fun hideProgressBarWithAwaitingCode() {
        progress.visibility = View.GONE
        next.isEnabled = true
    }

    override fun showCode(parentCode: ConnectResult.ConnectionCode, iconUrl: String?, appName: String?) {
        code = parentCode
        codeView.text = parentCode.code
        pairedController.bindRelation(parentCode.childId)
    }

    override fun copyCode() {
        val code = code ?: return
        (getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
            .setPrimaryClip(ClipData.newPlainText("", code.code))
    }

    override fun showError(message: String) {
        AlertDialog.Builder(this)
            .setMessage(message)
            .setPositiveButton(android.R.string.ok, null)
            .show()
    }

    /** The child is paired: the launcher opens what comes next for a parent with a child. */
    override fun onChildPaired(child: Child) {
        presenter.onChildPaired()
        presenter.resetPrefs()
        preferences.isStepConnectionCompleted = true
        LauncherActivity.start(this)
        finish()
    }

    companion object {
        private const val SCREEN_SETTINGS_SUCCESS = "step_connection_settings_success"
        private const val SCREEN_SEND_LINK = "step_connection_send_link"
        private const val SCREEN_CODE = "step_connection_code"

        @JvmStatic
        fun createIntent(context: Context): Intent = Intent(context, StepConnectionActivity::class.java)
    }
}
