/*
 * Opens the referral screens and the share sheet for every referral router interface, so that all
 * referral fragments can be given this one object. Each goTo method shows a new fragment instance
 * as a bottom sheet, keyed by one of the tag constants at the end of the file, through the
 * navigator that navigatorHolder currently holds. goToShare builds a plain-text share intent and
 * wraps it in a system chooser whose intentSender comes from ReferralShareBroadcastReceiver, so
 * the chosen target is sent to that receiver with the share mode and source. Connecting a watch
 * and the COPPA relaunch are handed to externalRouter unchanged.
 */
package org.nordatra.support.referral.navigation

import android.content.Context
import android.content.Intent

import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.family.parent.Child
import org.nordatra.support.referral.ReferralExternalRouter
import org.nordatra.support.referral.ReferralStarter
import org.nordatra.support.referral.fragments.child.ReferralChildFragment
import org.nordatra.support.referral.fragments.child.ReferralChildRouter
import org.nordatra.support.referral.fragments.childphone.ReferralChildPhoneFragment
import org.nordatra.support.referral.fragments.childphone.ReferralChildPhoneRouter
import org.nordatra.support.referral.fragments.main.ReferralMainFragment
import org.nordatra.support.referral.fragments.main.ReferralMainRouter
import org.nordatra.support.referral.fragments.parent.ReferralParentFragment
import org.nordatra.support.referral.fragments.sharelink.view.ReferralShareLinkFragment
import org.nordatra.support.referral.fragments.shareqr.view.ReferralShareQrFragment
import org.nordatra.support.referral.receiver.ReferralShareBroadcastReceiver
import org.nordatra.support.referral.receiver.ReferralShareFrom
import org.nordatra.support.referral.receiver.ReferralShareMode
import unnamed.PaywallFeature
import unnamed.ReferralStarter as SuccessCaseReferralStarter

/**
 * context is used only to build the share callback's PendingIntent; starting activities goes
 * through the navigator.
 */
internal class ReferralInternalRouter(
    private val navigatorHolder: NavigatorHolder,
    private val externalRouter: ReferralExternalRouter,
    private val context: Context
) :
    ReferralStarter,
    SuccessCaseReferralStarter,
    ReferralExternalRouter,
    ReferralMainRouter,
    ReferralChildRouter,
    SharedRouter,
    ReferralChildPhoneRouter {

    /**
     * Shows the main referral sheet under TAG_REFERRAL_MAIN_FRAGMENT, which openReferralSuccess
     * also reaches.
     */
    override fun startReferral() {
        // A safe call: if no navigator is attached at the moment, the call does nothing and
        // reports no error, and the same holds for every sheet method below.
        navigatorHolder.navigator?.run {
            showBottomSheet(
                ReferralMainFragment.newInstance(),
                TAG_REFERRAL_MAIN_FRAGMENT
            )
        }
    }

    // The after-success offer opens the referral's main sheet: the newer flow's success sheets
    // (unnamed/ReferralInternalRouter) are not in the first commit.
    override fun openReferralSuccess(from: PaywallFeature, referrer: String, context: Context?, callback: (() -> Unit)?) =
        startReferral()

    /**
     * Passes null to ReferralParentFragment.newInstance, so the parent sheet opens with no
     * argument.
     */
    override fun goToAddParent() {
        navigatorHolder.navigator?.run {
            showBottomSheet(
                ReferralParentFragment.newInstance(null),
                TAG_REFERRAL_PARENT_FRAGMENT
            )
        }
    }

    override fun goToAddChild() {
        navigatorHolder.navigator?.run {
            showBottomSheet(
                ReferralChildFragment.newInstance(),
                TAG_REFERRAL_CHILD_FRAGMENT
            )
        }
    }

    override fun goToConnectPhone() {
        navigatorHolder.navigator?.run {
            showBottomSheet(
                ReferralChildPhoneFragment.newInstance(),
                TAG_REFERRAL_CHILD_PHONE_FRAGMENT
            )
        }
    }

    override fun goToShareAppParentLink() {
        navigatorHolder.navigator?.run {
            showBottomSheet(
                ReferralShareLinkFragment.newInstance(),
                TAG_REFERRAL_SHARE_LINK_FRAGMENT
            )
        }
    }

    override fun goToShareAppParentQrCode() {
        navigatorHolder.navigator?.run {
            showBottomSheet(
                ReferralShareQrFragment.newInstance(),
                TAG_REFERRAL_SHARE_QR_FRAGMENT
            )
        }
    }

    /**
     * mode and from go only into the PendingIntent, so they reach the receiver, not the shared
     * text.
     */
    override fun goToShare(shareText: String, mode: ReferralShareMode, from: ReferralShareFrom) {
        try {
            // Built before the navigator is checked, so it is created even when the chooser is not
            // shown.
            val pendingIntent =
                ReferralShareBroadcastReceiver.createPendingIntent(context, mode, from)

            // Send Intent
            val sendIntent = Intent(Intent.ACTION_SEND).apply {
                putExtra(Intent.EXTRA_TEXT, shareText)
                type = "text/plain"
            }

            // Call Chooser
            navigatorHolder.navigator?.navigate {
                // The chooser is built inside navigate, so startActivity is called on whatever
                // object the navigator hands in.
                val shareIntent = Intent.createChooser(sendIntent, "", pendingIntent.intentSender)
                it.startActivity(shareIntent)
            }
        } catch (ex: Exception) {
            ex.printStackTrace()
        }
    }

    override fun goToConnectWatch() {
        externalRouter.goToConnectWatch()
    }

    override fun goToCoppaAndRelaunch(child: Child) {
        externalRouter.goToCoppaAndRelaunch(child)
    }
}

/**
 * Tags given to showBottomSheet with each fragment, and the two share tags differ in style from
 * the others.
 */
const val TAG_REFERRAL_MAIN_FRAGMENT = "ReferralMainFragment"
const val TAG_REFERRAL_PARENT_FRAGMENT = "ReferralParentFragment"
const val TAG_REFERRAL_CHILD_FRAGMENT = "ReferralChildFragment"
const val TAG_REFERRAL_CHILD_PHONE_FRAGMENT = "ReferralChildPhoneFragment"
const val TAG_REFERRAL_SHARE_LINK_FRAGMENT = "shared_app_link_fragment"
const val TAG_REFERRAL_SHARE_QR_FRAGMENT = "shared_app_parent_qr_code_fragment"
