/*
 * Backs the share-QR screen, exposing a single state built at construction and forwarding view
 * callbacks to analytics and the router. The QR bitmap encodes the dedicated QR link, while the
 * link shown and shared is the parent link.
 */
package org.nordatra.support.referral.fragments.shareqr.viewModel

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import org.nordatra.support.referral.AppConfigProvider
import org.nordatra.support.referral.analytics.ReferralAnalyticsFacade
import org.nordatra.support.referral.fragments.shareqr.view.ReferralShareQrViewState
import org.nordatra.support.referral.linksProvider.LinksProvider
import org.nordatra.support.referral.navigation.SharedRouter
import org.nordatra.support.referral.qrCodeGenerate.QrCodeGenerator
import org.nordatra.support.referral.receiver.ReferralShareFrom
import org.nordatra.support.referral.receiver.ReferralShareMode

public class ReferralShareQrViewModel(
    private val sharedRouter: SharedRouter,
    private val linksProvider: LinksProvider,
    qrCodeGenerator: QrCodeGenerator,
    appConfigProvider: AppConfigProvider,
    private val analyticsFacade: ReferralAnalyticsFacade
) : ViewModel(), ReferralShareQrViewOutput {

    /**
     * The QR image is generated synchronously while the view model is constructed, so any cost of
     * generation falls on whoever creates it.
     */
    override val sharedAppLinkDataFlow: MutableStateFlow<ReferralShareQrViewState> = MutableStateFlow(
        ReferralShareQrViewState(
            appConfigProvider.appIconRes,
            qrCodeGenerator.generateQrCode(linksProvider.linkForSharedQrCode),
            linksProvider.linkForSharedAppParent
        )
    )

    override fun onViewCreated() {
        analyticsFacade.trackShowShareQr()
    }

    override fun onShareLinkButtonClicked() {
        analyticsFacade.trackShareQrShareClicked()
        // Shares the text link rather than the QR image, in link mode, marked as coming from the
        // QR screen.
        sharedRouter.goToShare(linksProvider.linkForSharedAppParent, ReferralShareMode.LINK, ReferralShareFrom.QR)
    }

    override fun onDismissed() {
        analyticsFacade.trackClosedSharedQrCode()
    }
}
