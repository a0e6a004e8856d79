package org.nordatra.support.successcase.internal.share

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.support.successcase.impl.R
import unnamed.AppConfig
import unnamed.BaseSuccessCaseShareViewModel
import unnamed.IllustrationType
import unnamed.ShareState
import unnamed.ShareStyle
import unnamed.SuccessCaseShareContext

/**
 * The success case's share sheet: with a link ([ShareStyle.LINK]) it offers the app's link (AppConfig's share url):
 * a tap on the link copies it, the button hands it to the share chooser; without ([ShareStyle.NONE]) it thanks, and
 * the button closes. Each move is sent to the analytics with the function the success came from.
 */
internal class SuccessCaseShareViewModel(
    private val shareContext: SuccessCaseShareContext,
    private val context: Context,
    config: AppConfig,
    private val tracker: AnalyticsTracker,
) : BaseSuccessCaseShareViewModel() {

    private val link = config.getShareUrl()
    private val withLink = shareContext.state == ShareStyle.LINK

    override val state = MutableStateFlow(
        ShareState(
            title = context.getString(if (withLink) R.string.success_case_share_title else R.string.success_case_thanks_title),
            subtitle = context.getString(if (withLink) R.string.success_case_share_subtitle else R.string.success_case_thanks_subtitle),
            shareLink = link,
            showShareBlock = withLink,
            buttonText = context.getString(if (withLink) R.string.success_case_share_button else R.string.success_case_close),
            illustrationType = if (withLink) IllustrationType.CR_GIFT else IllustrationType.OFF,
        )
    ).asStateFlow()

    private val mutableEvents = MutableSharedFlow<ShareEvent>(extraBufferCapacity = 1)
    override val events = mutableEvents.asSharedFlow()

    init {
        track(EVENT_SHOWN)
    }

    override fun onShareClicked() {
        track(EVENT_COPY)
        context.getSystemService(ClipboardManager::class.java)?.setPrimaryClip(ClipData.newPlainText(link, link))
        mutableEvents.tryEmit(ShareEvent.CopyLink(link))
    }

    override fun onButtonClicked() {
        if (withLink) {
            track(EVENT_SHARE)
            val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, link)
            context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        }
        mutableEvents.tryEmit(ShareEvent.Close)
    }

    override fun onClose() {
        track(EVENT_CLOSE)
    }

    private fun track(action: String) {
        tracker.trackMap(action, mapOf("from" to shareContext.from, "style" to shareContext.state.name.lowercase()), true)
    }

    private companion object {
        const val EVENT_SHOWN = "success_case_share_shown"
        const val EVENT_COPY = "success_case_share_copy_clicked"
        const val EVENT_SHARE = "success_case_share_clicked"
        const val EVENT_CLOSE = "success_case_share_closed"
    }
}
