/*
 * Drives a four-choice survey screen. Each public select call clears the other choices through
 * updateSelection, derives an answer category and publishes one immutable state that the UI
 * observes. Every analytics event goes through trackEvent, which attaches the child read once at
 * construction. onContinueClicked routes by the stored answer to support or geo correction.
 * submitSurvey reports the chosen category, plus the comment only for the fourth choice, and then
 * closes the screen.
 */
package org.nordatra.support.geoinfo.internal.presentation.question

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ParentRouter
import unnamed.ChildRepository2 as ChildrenUtils
import unnamed.GeoInfoAnalyticsChild

internal class PinMenuQuestionViewModel(
    private val router: ParentRouter,
    private val tracker: AnalyticsTracker,
    childrenUtils: ChildrenUtils,
) : ViewModel() {

    private val mutableState = MutableStateFlow(
        PinMenuQuestionState()
    )

    val state: StateFlow<PinMenuQuestionState> = mutableState.asStateFlow()

    /**
     * Must stay above the init block: initializers run in textual order, and trackEvent in init
     * reads child.
     */
    private val child: Child = childrenUtils.getChild()

    init {
        trackEvent("pin_menu_screen_survey_show")
    }

    private fun updateSelection(
        isVariant1Selected: Boolean = false,
        isVariant2Selected: Boolean = false,
        isVariant3Selected: Boolean = false,
        isVariant4Selected: Boolean = false,
    ) {
        // Variants 1 and 2 map to CORRECT, variant 4 maps to SUPPORT, and variant 3 or no
        // selection maps to NO.
        val answer = when {
            isVariant1Selected || isVariant2Selected -> PinMenuQuestionState.Answer.CORRECT
            isVariant4Selected -> PinMenuQuestionState.Answer.SUPPORT
            else -> PinMenuQuestionState.Answer.NO
        }
        // Show events fire only when the category changes. For example, switching from address to
        // location keeps CORRECT, so no second show event is sent with "location".
        if (answer != mutableState.value.answer) {
            when (answer) {
                PinMenuQuestionState.Answer.SUPPORT -> trackEvent("pin_menu_support_button_show")
                PinMenuQuestionState.Answer.CORRECT -> trackEvent("pin_menu_geo_correct_button_show",
                    if (isVariant1Selected) "address" else "location")
                else -> {}
            }
        }
        // Every flag is rewritten, so the previous choice is cleared. The typed comment is kept
        // even when the fourth option is deselected.
        mutableState.value = mutableState.value.copy(
            isAnswered = isVariant1Selected || isVariant2Selected || isVariant3Selected || isVariant4Selected,
            isAddressSelected = isVariant1Selected,
            isLocationSelected = isVariant2Selected,
            isRouteSelected = isVariant3Selected,
            isOtherSelected = isVariant4Selected,
            showOtherComment = isVariant4Selected,
            answer = answer,
        )
    }

    private fun trackEvent(
        action: String,
        category: String? = null,
        comment: String? = null,
    ) {
        tracker.trackMap(
            action,
            buildMap {
                // orEmpty turns a null id or device type into an empty string, so the child entry
                // is always present.
                put("child", GeoInfoAnalyticsChild(child.childId.orEmpty(), child.deviceType.orEmpty()))
                category?.let { put("ratingCategory", it) }
                comment?.let { put("comment", it) }
            },
            true,
            true,
        )
    }

    fun onContinueClicked() {
        // For NO (route or nothing selected) continuing does nothing, leaving submitSurvey as the
        // only way out.
        when (mutableState.value.answer) {
            PinMenuQuestionState.Answer.SUPPORT -> {
                trackEvent("pin_menu_support_button_clicked")
                // The support path closes this screen first. The correction path below leaves it
                // open.
                router.close()
                router.openSupport()
            }
            PinMenuQuestionState.Answer.CORRECT -> {
                trackEvent(
                    "pin_menu_geo_correct_button_clicked",
                    if (mutableState.value.isAddressSelected) "address" else "location",
                )
                router.openGeoCorrection()
            }
            else -> {}
        }
    }

    fun submitSurvey() {
        // Checks run in this order, but the select methods leave at most one flag set.
        val category = when {
            mutableState.value.isAddressSelected -> "address"
            mutableState.value.isLocationSelected -> "location"
            mutableState.value.isRouteSelected -> "route"
            mutableState.value.isOtherSelected -> "other"
            else -> null
        }
        // A comment left from an earlier "other" selection is dropped once another option is
        // chosen, and an empty comment is sent as null.
        val comment = mutableState.value.comment.takeIf { mutableState.value.isOtherSelected && it.isNotEmpty() }
        // Both events carry the same category and comment.
        trackEvent("pin_menu_survey_end_clicked", category, comment)
        trackEvent("pin_menu_screen_survey_end", category, comment)
        router.close()
    }

    fun onCommentChanged(comment: String) {
        mutableState.value = mutableState.value.copy(comment = comment)
    }

    fun selectAddress() {
        updateSelection(isVariant1Selected = true)
    }

    fun selectLocation() {
        updateSelection(isVariant2Selected = true)
    }

    fun selectRoute() {
        updateSelection(isVariant3Selected = true)
    }

    fun selectOther() {
        updateSelection(isVariant4Selected = true)
    }
}
