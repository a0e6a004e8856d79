/*
 * Sends analytics events for the rate-after-use flow, the add-family, device and code screens, and
 * the share and invite actions, each through the injected AnalyticsTracker with trackEmpty or
 * trackMap. Parameters come from three private builders. buildShareParams adds the referrer plus
 * four counters read from the ChildStatusHandler at call time. buildFamilyParams adds a fixed
 * "from" and the selected child device read from SharedPreferences, and buildReferrerParams adds
 * the referrer only when it is present. Several share actions send a second viral_sharing event
 * right after their own; the class keeps no state of its own, so every value is read fresh on each
 * call.
 */
package unnamed

import android.content.SharedPreferences
import org.nordatra.analytics.domain.AnalyticsTracker

class FamilyShareTracker(
  private val tracker: AnalyticsTracker,
  private val preferences: SharedPreferences,

  private val successCaseInteractor: ChildStatusHandler
) {

  /**
   * Every rate_app_after_function_use* event is built by buildShareParams, so each carries the
   * success-case counters; only the rating, and for the comment events the comment text, vary.
   */
  fun trackRateClose(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_close",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateCommentCloseAfterUse(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_comment_close",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateCommentAfterUse(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_comment",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateCommentSendAfterUse(referrer: String, rating: Int, comment: String) {
    tracker.trackMap(
      "rate_app_after_function_use_comment_send",
      buildShareParams(referrer, rating = rating, comment = comment),
      true, true
    )
  }

  /**
   * The only rate event without a rating, so its map holds just the referrer and the counters.
   */
  fun trackRateAfterUse(referrer: String) {
    tracker.trackMap(
      "rate_app_after_function_use",
      buildShareParams(referrer),
      true, true
    )
  }

  fun trackRateSendAfterUse(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_send",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateSuccessCloseAfterUse(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_success_close",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateSuccessAfterUse(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_success",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateSuccessStoreClickAfterUse(referrer: String, rating: Int) {
    tracker.trackMap(
      "rate_app_after_function_use_success_store_click",
      buildShareParams(referrer, rating = rating),
      true, true
    )
  }

  fun trackRateCommentSuccessAfterUse(referrer: String, rating: Int, comment: String) {
    tracker.trackMap(
      "rate_app_after_function_use_comment_success",
      buildShareParams(referrer, rating = rating, comment = comment),
      true, true
    )
  }

  // Referral QR
  fun trackShareReferralQrShown() {
    tracker.trackEmpty("screen_add_family_share_referral_qr_shown", true, true)
  }

  fun trackShareReferralQrClosed() {
    tracker.trackMap("screen_add_family_share_referral_qr_closed", buildFamilyParams(), true, true)
  }

  fun trackShareReferralQrClicked() {
    // Sends two events in order: this screen event, then viral_sharing with type invite_sharing
    // and the fixed referrer value referral_qr.
    tracker.trackEmpty("screen_add_family_share_referral_qr_clicked", true, true)
    trackViralSharing("invite_sharing", "referral_qr")
  }

  fun trackSendReferralLinkClicked() {
    tracker.trackEmpty("screen_add_family_send_referral_link_clicked", true, true)
  }

  // Add Family screen
  fun trackAddFamilyScreen() {
    // Builds its own map instead of using buildFamilyParams, so only the selected device is sent,
    // without the from field.
    tracker.trackMap("screen_add_family", mapOf(
      Pair("selected_child_device", getSelectedChildDevice())
    ), true, true)
  }

  fun trackAddFamilyClose() {
    tracker.trackMap("screen_add_family_close", mapOf(
      Pair("selected_child_device", getSelectedChildDevice())
    ), true, true)
  }

  fun trackAddFamilyReferralQrClicked() {
    tracker.trackEmpty("screen_add_family_referral_qr_clicked", true, true)
  }


  // select device screen
  fun trackSelectDeviceScreen() {
    tracker.trackMap("screen_select_device", buildFamilyParams(), true, true)
  }

  fun trackSelectDeviceClose() {
    tracker.trackMap("screen_select_device_close", buildFamilyParams(), true, true)
  }

  // parent screen
  fun trackAddFamilyParentScreen() {
    tracker.trackMap("screen_add_family_parent", mapOf(
      Pair("selected_child_device", getSelectedChildDevice())
    ), true, true)
  }

  /**
   * Sends the code itself and the caller-supplied empty flag; from is fixed to add_family, and the
   * selected device is not included.
   */
  fun trackConnectPhoneCodeShown(code: String, isCodeEmpty: Boolean) {
    tracker.trackMap(
      "connect_phone_code_shown", mapOf(
        Pair("from", "add_family"),
        Pair("code", code),
        Pair("isCodeEmpty", isCodeEmpty)
      ), true, true
    )
  }

  fun trackConnectPhone() {
    tracker.trackMap("connect_phone", buildFamilyParams(), true, true)
  }

  fun trackSendCodeSms() {
    tracker.trackMap("send_code_sms", buildFamilyParams(), true, true)
  }

  fun trackCopyCode() {
    tracker.trackMap("copy_code", buildFamilyParams(), true, true)
  }

  // child screen
  fun trackAddFamilyChildScreen() {
    tracker.trackMap("screen_add_family_child", mapOf(
      Pair("selected_child_device", getSelectedChildDevice())
    ), true, true)
  }

  fun trackConnectWatch() {
    tracker.trackMap("connect_watch", buildFamilyParams(), true, true)
  }


  /**
   * isFirstSuccess picks the event family: invite_second_parent_* when true,
   * share_after_function_use_* otherwise. The same switch recurs in the copy, share and close
   * methods below.
   */
  fun trackShareAfterUse(referrer: String, isFirstSuccess: Boolean) {
    tracker.trackMap(
      if (isFirstSuccess) "invite_second_parent_after_function_use"
      else "share_after_function_use",
      buildShareParams(referrer),
      true, true
    )
  }

  fun trackCopyCodeSecondParent(referrer: String?) {
    // Map plus keeps both sides because their keys do not overlap; ar is left out entirely when
    // the referrer is null.
    tracker.trackMap(
      "screen_code_second_parent_copy_code",
      buildFamilyParams() + buildReferrerParams(referrer),
      true, true
    )
  }

  fun trackCopyLinkShared(referrer: String, isFirstSuccess: Boolean) {
    tracker.trackMap(
      if (isFirstSuccess) "invite_second_parent_after_function_use_copy_link"
      else "share_after_function_use_copy_link",
      buildShareParams(referrer),
      true, true
    )
    // Follows the copy-link event with viral_sharing, typed function_use_family for a first
    // success and function_use_sharing otherwise.
    trackViralSharing(
      if (isFirstSuccess) "function_use_family"
      else "function_use_sharing", referrer
    )
  }

  fun trackShareLinkChooseApp(
    appPackage: String,
    referrer: String?,
    isFirstSuccess: Boolean
  ) {
    // The referrer may be null here; buildShareParams then records ar as an empty string, and the
    // chosen package goes under app.
    tracker.trackMap(
      if (isFirstSuccess) "invite_second_parent_after_function_use_share_link_choose_app"
      else "share_after_function_use_share_link_choose_app",
      buildShareParams(referrer, appPackage = appPackage),
      true, true
    )
  }

  fun trackShareLinkShared(referrer: String, isFirstSuccess: Boolean) {
    tracker.trackMap(
      if (isFirstSuccess) "invite_second_parent_after_function_use_share_link"
      else "share_after_function_use_share_link",
      buildShareParams(referrer),
      true, true
    )
    trackViralSharing(
      if (isFirstSuccess) "function_use_family"
      else "function_use_sharing", referrer
    )
  }

  fun trackShareCloseAfterUse(referrer: String, isFirstSuccess: Boolean) {
    tracker.trackMap(
      if (isFirstSuccess) "invite_second_parent_after_function_use_close"
      else "share_after_function_use_close",
      buildShareParams(referrer),
      true, true
    )
  }

  // Code Second Parent Screen
  fun trackCodeSecondParentScreen(referrer: String?) {
    tracker.trackMap(
      "screen_code_second_parent", buildFamilyParams() +
        buildReferrerParams(referrer), true, true
    )
  }

  fun trackSendCodeSecondParent(referrer: String?) {
    tracker.trackMap(
      "screen_code_second_parent_send_code", buildFamilyParams() +
        buildReferrerParams(referrer), true, true
    )
    // Unlike the screen event above, which omits ar for a null referrer, viral_sharing gets an
    // empty string.
    trackViralSharing(
      "invite_family",
      referrer ?: ""
    )
  }

  fun trackCodeScreen() {
    tracker.trackMap("screen_code", buildFamilyParams(), true, true)
  }

  fun trackCodeClose() {
    tracker.trackMap("screen_code_close", buildFamilyParams(), true, true)
  }

  /**
   * Each caller passes a non-null referrer: a fixed string, a non-null parameter, or an
   * empty-string fallback.
   */
  private fun trackViralSharing(type: String, referrer: String?) {
    tracker.trackMap(
      "viral_sharing", mapOf(
        Pair("type", type),
        Pair("ar", referrer)
      ), true, true
    )
  }

  /**
   * Returns an empty map for a null referrer, so merging it adds nothing.
   */
  private fun buildReferrerParams(referrer: String?): Map<String, Any> {
    val params = mutableMapOf<String, Any>()
    referrer?.let {
      params["ar"] = referrer
    }
    return params
  }

  private fun buildShareParams(
    referrer: String?,
    appPackage: String? = null,
    rating: Int? = null,
    comment: String? = null
  ): Map<String, Any> {
    // The key ar and the four counters are always present, while app, rating and comment appear
    // only when non-null. For example, trackRateSendAfterUse("menu", 4) yields ar=menu, the four
    // counters and rating=4, with no app or comment.
    return buildMap<String, Any> {
      this["ar"] = referrer ?: ""
      appPackage?.let {
        this["app"] = appPackage
      }
      // The counters are read from the handler on each call, so each event reflects the handler's
      // state at the moment it is sent.
      this["opens_count"] = successCaseInteractor.getIndex()
      this["current_interval"] = successCaseInteractor.getProgress()
      this["last_case_type"] = successCaseInteractor.getTitle()
      this["success_cases_count"] = successCaseInteractor.getCount()
      if (rating != null) {
        this["rating"] = rating
      }
      if (comment != null) {
        this["comment"] = comment
      }
    }
  }

  /**
   * Used by events that need no referrer; from is fixed to add_family.
   */
  private fun buildFamilyParams() = mapOf(
    Pair("from", "add_family"),
    Pair("selected_child_device", getSelectedChildDevice())
  )

  /**
   * A missing preference gives null, and Kotlin's nullable toString turns that into the text
   * "null", so this value is never absent.
   */
  private fun getSelectedChildDevice() =
    preferences.getString(PREF_CHILD_DEVICE, null).toString()

  companion object {
    private const val PREF_CHILD_DEVICE = "pref_child_device"
  }
}
