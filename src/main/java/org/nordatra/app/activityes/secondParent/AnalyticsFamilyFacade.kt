/*
 * Turns user actions in the add-family, device-selection, code-entry, license and deeplink flows
 * into named analytics events and hands each one to AnalyticsTracker.track. Each public method
 * builds its event through the file-private AnalyticsEvent object, which takes the name ahead of
 * the aliased import TrackedEvent and converts a name and properties into TrackedEvent.Map or
 * TrackedEvent.Empty. Property values are read from Preferences and FamilyConnectPrefs at the
 * moment of each call, so events carry the current selection and stored code, not values cached at
 * construction. Several event names are shared by more than one method and are told apart only by
 * their from or type property. The methods keep no state of their own and need no call order, so
 * events reach the tracker in the order the screens call them.
 */
package org.nordatra.app.activityes.secondParent

import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent as TrackedEvent
import org.nordatra.app.newarch.service.Preferences

/**
 * Holds only the three collaborators and caches nothing, so a change to the selected child device
 * or the stored family code shows up in the next event built, with no need to recreate the facade.
 */
class AnalyticsFamilyFacade(
    private val tracker: AnalyticsTracker,
    private val preferences: Preferences,
    private val familyConnectPrefs: FamilyConnectPrefs
) {

    /**
     * Inside this class AnalyticsEvent resolves to the file-private object below, so Map here is a
     * function call that returns TrackedEvent.Map with action "map_add_family" and the single
     * device property.
     */
    fun trackBtnAddFamilyClicked() {
        // childDevice is a nullable String, and Kotlin's toString on null yields the text "null",
        // so with no device chosen the property is sent as "null" rather than being left out.
        tracker.track(
            AnalyticsEvent.Map(
                name = "map_add_family",
                properties = mapOf(
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Sends the same payload as the button event above under the screen-open name; the child
     * device is read again at this call, so it can differ from the click's value if the selection
     * changed in between.
     */
    fun showScreenFamilyClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_add_family",
                properties = mapOf(
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Carries the same single property as the open event, so open and close records share one key
     * set.
     */
    fun closeScreenFamilyClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_add_family_close",
                properties = mapOf(
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Despite the Btn in its name, this sends a screen_add_family_ name with the chosen option as
     * suffix; the child and phone variants below differ from it only in that suffix.
     */
    fun trackBtnAddFamilyParentClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_add_family_parent",
                properties = mapOf(
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnAddFamilyChildClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_add_family_child",
                properties = mapOf(
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnAddFamilyPhoneClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_add_family_phone",
                properties = mapOf(
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Onboarding variant of screen_select_device: it sends only from, with no
     * selected_child_device key. The add_family variant below adds the device, so the same event
     * name can arrive with one property or two.
     */
    fun trackShowScreenSelectDeviceFamilyOnboarding() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_select_device",
                properties = mapOf(
                    "from" to "onboarding"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackShowScreenSelectDeviceFamilyAddFamily() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_select_device",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Has no onboarding counterpart here: from is fixed to add_family whichever flow opened the
     * screen.
     */
    fun trackCloseScreenSelectDeviceFamily() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_select_device_close",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * connect_phone is split by from in the same way as screen_select_device, and the onboarding
     * form omits the device key.
     */
    fun trackBtnConnectPhoneClickedOnboarding() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "connect_phone",
                properties = mapOf(
                    "from" to "onboarding"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnConnectPhoneClickedAddFamily() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "connect_phone",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Mirrors the phone pair: connect_watch with from=onboarding and no device property here, plus
     * the device in the add_family form below.
     */
    fun trackBtnConnectWatchClickedOnboarding() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "connect_watch",
                properties = mapOf(
                    "from" to "onboarding"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnConnectWatchClickedAddFamily() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "connect_watch",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * buy_watch and connect_to_family below have only an onboarding form in this class, with from
     * fixed to onboarding and no device read.
     */
    fun trackBtnBuyWatchClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "buy_watch",
                properties = mapOf(
                    "from" to "onboarding"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnConnectFamilyClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "connect_to_family",
                properties = mapOf(
                    "from" to "onboarding"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Empty events carry only a name: TrackedEvent.Empty receives no additionalData at all.
     */
    fun trackShowScreenConnectCodeConnectActivity() {
        tracker.track(
            AnalyticsEvent.Empty(
                name = "input_code_second_parent",
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackCloseScreenConnectCodeConnectActivity() {
        tracker.track(
            AnalyticsEvent.Empty(
                name = "input_code_second_parent_close",
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * The screen_code pair and the screen_code_second_parent pair below share the add_family
     * source and the device property; only the name prefix separates child-code screens from
     * second-parent-code screens.
     */
    fun trackShowScreenConnectCodeChild() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_code",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackClosedScreenConnectCodeChild() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_code_close",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackShowScreenCodeSecondParent() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_code_second_parent",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackCloseScreenCodeSecondParent() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_code_second_parent_close",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /** The family code screen is left while the family code is not activated yet. */
    fun trackFamilyCodeNotActivated() {
        // Unlike the neighbouring code-screen events, this one sends no selected_child_device,
        // only from=add_family.
        tracker.track(
            AnalyticsEvent.Map(
                name = "family_code_not_activated",
                properties = mapOf("from" to "add_family"),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Share and copy events follow two naming schemes: parent-code events keep the
     * screen_code_second_parent_ prefix, while the child-code ones use the bare names
     * send_code_sms and copy_code.
     */
    fun trackBtnShareCodeParent() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_code_second_parent_send_code",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnShareCodeChild() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "send_code_sms",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * An Empty event with no source or device attached, like the other input_code_second_parent
     * events except the entered-code and error ones.
     */
    fun trackBtnWhereAreCodeClicked() {
        tracker.track(
            AnalyticsEvent.Empty(
                name = "input_code_second_parent_instructions",
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackCopyCodeChild() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "copy_code",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Код родителя
     */
    fun trackCopyCodeParent() {
        // Sends the same properties as trackCopyCodeChild; only the event name marks the copy as
        // coming from the second-parent screen.
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_code_second_parent_copy_code",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * from is passed through unchanged, while reinstaller is the fixed text "false", a String, not
     * a Boolean like first_open in the deeplink events.
     */
    fun trackBtnNextAcceptedLicense(from: String) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "accept_license",
                properties = mapOf(
                    "from" to from,
                    "reinstaller" to "false"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * The continue event below carries identical properties, so shown and continue counts can be
     * compared per child device.
     */
    fun trackShowScreenRegisterWatch() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "full_register_watch_instruction_screen",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnNextRegisterWatchClicked() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "full_register_watch_instruction_screen_continue",
                properties = mapOf(
                    "from" to "add_family",
                    "selected_child_device" to preferences.childDevice.toString()
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * The entered code is sent as it stands under the code key; any string the caller passes,
     * empty included, goes out without checks.
     */
    fun trackFieldInputCodeEntered(code: String) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "input_code_second_parent_code_entered",
                properties = mapOf(
                    "code" to code
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackBtnScreenCodeNextClicked() {
        tracker.track(
            AnalyticsEvent.Empty(
                name = "input_code_second_parent_next",
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * The landing screen's show and close events are both Empty, so neither a device nor a source
     * is attached.
     */
    fun showScreenLanding() {
        tracker.track(
            AnalyticsEvent.Empty(
                name = "screen_connect_to_family_instructions",
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun closeScreenLanding() {
        tracker.track(
            AnalyticsEvent.Empty(
                name = "screen_connect_to_family_instructions_close",
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * screen_connect_to_family_success is sent by two methods that differ only in from:
     * family_code here and deeplink in the next one. The open_map pair below splits the same way.
     */
    fun showScreenConnectFamilySuccess() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_connect_to_family_success",
                properties = mapOf(
                    "from" to "family_code"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun showScreenConnectFamilySuccessFromDeeplink() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_connect_to_family_success",
                properties = mapOf(
                    "from" to "deeplink"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackScreenSuccessConnectNext() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_connect_to_family_success_open_map",
                properties = mapOf(
                    "from" to "family_code"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    fun trackScreenSuccessConnectNextFromDeeplink() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "screen_connect_to_family_success_open_map",
                properties = mapOf(
                    "from" to "deeplink"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * status_code goes in as the Int itself, so the property map holds mixed value types, which
     * Map<String, Any?> permits; a code of 404, for example, yields type=invalid_code and
     * status_code=404.
     */
    fun trackErrorCodeFromConnectToFamily(code: Int) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "input_code_second_parent_code_error",
                properties = mapOf(
                    "type" to "invalid_code",
                    "status_code" to code
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Shares its event name with the method above but sets type to pingo_code and sends no
     * status_code, so the two cases are told apart by type alone.
     */
    fun trackErrorCodeWithPingoCode() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "input_code_second_parent_code_error",
                properties = mapOf(
                    "type" to "pingo_code"
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * first_open and family_code are read from the two preference stores when this runs, so the
     * code sent is whatever FamilyConnectPrefs holds at that moment, and a call made before a code
     * is stored sends what was there before.
     */
    fun trackOpenAppWithDeeplink() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "open_deeplink",
                properties = mapOf(
                    "type" to "connect_family",
                    "first_open" to preferences.isFirstLaunch,
                    "family_code" to familyConnectPrefs.familyCodeValue
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Sends the same three properties as open_deeplink, read afresh, so the two events show
     * whether the stored family code changed between them.
     */
    fun trackSuccessDeeplink() {
        tracker.track(
            AnalyticsEvent.Map(
                name = "deeplink_data_success",
                properties = mapOf(
                    "type" to "connect_family",
                    "first_open" to preferences.isFirstLaunch,
                    "family_code" to familyConnectPrefs.familyCodeValue
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * Carries only the caller's error text next to the type; first_open and family_code are not
     * read on this path.
     */
    fun trackFailedDeeplink(error: String) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "deeplink_data_error",
                properties = mapOf(
                    "type" to "connect_family",
                    "error" to error
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }

    /**
     * isCodeEmpty is sent exactly as the caller passes it and is not computed from code, so the
     * flag and the code travel as two separate values.
     */
    fun trackConnectCodeShown(code: String, from: String, isCodeEmpty: Boolean) {
        tracker.track(
            AnalyticsEvent.Map(
                name = "connect_phone_code_shown",
                properties = mapOf(
                    "from" to from,
                    "code" to code,
                    "isCodeEmpty" to isCodeEmpty
                ),
                inFirebase = true,
                inFacebook = true
            )
        )
    }
}

/** The selected child's device type as the facade reads it, null when none is chosen. */
private val Preferences.childDevice: String? get() = getChildDevice()

/**
 * The facade's event form (name, properties, the systems flags) over the tracker's event model;
 * the tracker routes every event itself, so the flags carry nothing further.
 */
private object AnalyticsEvent {
    // name becomes action and properties becomes additionalData unchanged, so key order and value
    // types pass straight to the tracker's model.
    fun Map(name: String, properties: Map<String, Any?>, inFirebase: Boolean, inFacebook: Boolean): TrackedEvent =
        TrackedEvent.Map(action = name, additionalData = properties)

    // Produces an event with only an action; this form has no properties parameter.
    fun Empty(name: String, inFirebase: Boolean, inFacebook: Boolean): TrackedEvent = TrackedEvent.Empty(action = name)
}
