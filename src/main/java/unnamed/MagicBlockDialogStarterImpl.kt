/*
 * Shows one stage-specific promo popup for the current child, using a flag so that only one is
 * open at a time. show reads the current stage and child and stops if the child's id or name is
 * missing. Otherwise it navigates into an activity and resolves text resources in that activity's
 * lifecycle coroutine. Route, prediction, geo report and frequently visited place stages get an
 * in-activity builder popup, while waiting, intro and finish get a fragment dialog answered
 * through a fragment result listener. Close and positive taps clear the flag, report analytics and
 * pass the stage to the caller's callbacks.
 */
package unnamed

import org.nordatra.billing.domain.BillingInteractor
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.nordatra.family.parent.Child
import org.nordatra.magicblock.presentation.MagicBlockDialog
import org.nordatra.tenetds.R
import org.nordatra.tenetds.classic.SelfcloseDialog

class MagicBlockDialogStarterImpl(
    private val navigatorHolder: NavigatorHolder,
    private val magicBlockStageProvider: MagicBlockStageInteractorApi,
    private val magicBlockDialogInteractor: MagicBlockDialogInteractor,
    private val billingInteractor: BillingInteractor,
    private val childrenUtils: ChildrenUtils,
    private val magicBlockAnalyticsInteractor: MagicBlockAnalytics,
    private val placesStarter: Router2,
    private val mapper: MagicBlockDialogMapper,
    private val viewedPlacesProvider: PlacesRepository2,
) : MagicBlockStarter {

    /**
     * Set to true by showPopup and showDialog just before display. It is cleared by the builder
     * dismiss handler, by the fragment result listener or by reset. While it is true, show returns
     * at once.
     */
    private var isDialogShown: Boolean = false

    /**
     * Clears the guard from outside, so the next show call can display again even if no dismiss
     * handler has run.
     */
    override fun reset() {
        isDialogShown = false
    }

    override fun show(
        onPositiveClick: ((MagicBlockStage) -> Unit)?,
        onCloseClick: ((MagicBlockStage) -> Unit)?,
    ) {
        // Calls made while a popup is open are dropped, not queued.
        if (isDialogShown) return

        // The stage and child are read once here and captured by every lambda below, so callbacks
        // report the stage that was shown even if the provider's current stage changes later.
        val stage = magicBlockStageProvider.getCurrentStage()
        val currentChild = childrenUtils.getChild()
        val childId = currentChild.childId

        // A null or blank child id or name ends show silently and leaves the flag untouched.
        if (childId.isNullOrBlank()) return

        val childName = currentChild.name
        if (childName.isNullOrBlank()) return

        // Dismiss handler shared by the builder popups. isCloseAction is true from the dismiss
        // handler and false from the positive button, and it goes straight to trackPopupClick.
        // onStageDismissed is launched on the activity's scope.
        val onCloseDialogAction: (activity: FragmentActivity, isCloseAction: Boolean) -> Unit =
            { activity, isCloseAction ->
                isDialogShown = false
                magicBlockAnalyticsInteractor.trackPopupClick(stage, isCloseAction)
                activity.lifecycleScope.launch { magicBlockStageProvider.onStageDismissed() }
            }
        // With no navigator, nothing is shown and isDialogShown stays false.
        navigatorHolder.navigator?.navigate { activity ->
            activity.lifecycleScope.launch {
                // A null resource model skips the stage without showing or tracking anything.
                val resource = mapper.getResourceModel(currentChild, stage) ?: return@launch
                when (stage) {

                    MagicBlockStage.ROUTE,
                    MagicBlockStage.PREDICTION,
                    MagicBlockStage.GEO_REPORT -> {
                        // For PREDICTION only, markPredictionActual runs before trackPopupShown,
                        // and only when the interactor's model reports a prediction.
                        if (stage == MagicBlockStage.PREDICTION) {
                            val isPrediction = magicBlockDialogInteractor.getModel().isPrediction()
                            if (isPrediction) magicBlockAnalyticsInteractor.markPredictionActual()
                        }
                        magicBlockAnalyticsInteractor.trackPopupShown(stage)
                        showPopup(
                            activity = activity,
                            title = resource.title,
                            message = resource.message,
                            buttonText = resource.buttonText,
                            onDismiss = onCloseDialogAction,
                            onPositiveButtonClick = {
                                onPositiveClick?.invoke(stage)
                            },
                            onCloseButtonClick = {
                                onCloseClick?.invoke(stage)
                            },
                        )
                    }

                    MagicBlockStage.FVP -> {
                        val model = magicBlockDialogInteractor.getModel()
                        // FVP needs both a place and an address from the model, and if either is
                        // null no popup is shown.
                        val viewedPlace = model.getPlace() ?: return@launch
                        val address = model.getAddress() ?: return@launch

                        magicBlockAnalyticsInteractor.trackPopupShown(stage)
                        showPopup(
                            activity = activity,
                            title = resource.title,
                            message = resource.message,
                            buttonText = resource.buttonText,
                            onDismiss = onCloseDialogAction,
                            onPositiveButtonClick = {
                                activity.lifecycleScope.launch {
                                    // The place is recorded as viewed on both the positive and the
                                    // close path. A coroutine is launched here because
                                    // invokeFvpActionOnPositiveClick suspends, so onPositiveClick
                                    // runs only after that action finishes.
                                    viewedPlacesProvider.addPlace(viewedPlace.getId())
                                    invokeFvpActionOnPositiveClick(
                                        fm = activity.supportFragmentManager,
                                        childId = currentChild.childId,
                                        place = viewedPlace,
                                        address = address,
                                        isSchoolPlaceExist = model.isSchoolExist,
                                    )
                                    onPositiveClick?.invoke(stage)
                                }
                            },
                            onCloseButtonClick = {
                                viewedPlacesProvider.addPlace(viewedPlace.getId())
                                onCloseClick?.invoke(stage)
                            },
                        )
                    }

                    // These stages use a fragment dialog instead of the builder popup. Their
                    // results come back through showDialog's result listener, so
                    // onCloseDialogAction and onStageDismissed are not used for them.
                    MagicBlockStage.WAITING,
                    MagicBlockStage.INTRO,
                    MagicBlockStage.FINISH -> {
                        magicBlockAnalyticsInteractor.trackPopupShown(stage)
                        showDialog(
                            title = resource.title,
                            message = resource.message,
                            buttonText = resource.buttonText,
                            stage = stage,
                            onPositiveClick = onPositiveClick,
                            onCloseClick = onCloseClick,
                        )
                    }

                    else -> Unit
                }
            }
        }
    }

    /**
     * Chooses what the FVP positive tap does. Non-school places, and schools when a school place
     * already exists, open the frequently visited place screen. Otherwise a school zone is created
     * from the place and address and tracked. The user is then sent to a prepaywall if the app is
     * not bought, or sees a self-closing confirmation after onPlaceCreated if it is.
     */
    private suspend fun invokeFvpActionOnPositiveClick(
        fm: FragmentManager,
        childId: String,
        place: SafeZone2.FeatureRecord,
        address: String,
        isSchoolPlaceExist: Boolean,
    ) {
        when (place.getPlaceType()) {
            PlaceType.SCHOOL -> {
                if (isSchoolPlaceExist) {
                    startPlace(childId, place)
                } else {
                    // The returned zone feeds both branches below, and its safe zone id goes into
                    // the prepaywall arguments.
                    val createdPlace = magicBlockDialogInteractor.createSchoolPlace(
                        childId = childId,
                        name = mapper.getSchoolName(),
                        place = place,
                        address = address
                    )
                    magicBlockAnalyticsInteractor.trackZoneCreated(createdPlace)
                    if (!billingInteractor.getFilteredBillingInformation().isAppBought()) {
                        placesStarter.navigateToPrepaywall(
                            ChildSafeZoneArgs(childId, createdPlace.getSafeZoneId(), SafeZoneSource.PlaceCreate),
                            bottomGravityOptions(ScreenOptions.Params())
                        )
                    } else {
                        magicBlockDialogInteractor.onPlaceCreated(
                            childId = childId,
                            placeInfo = createdPlace
                        )
                        SelfcloseDialog.show(
                            fragmentManager = fm,
                            title = mapper.getSchoolSelfCloseMessage()
                        )
                    }
                }
            }
            else -> startPlace(childId, place)
        }
    }

    /**
     * Opens the place screen with MAGIC_BLOCK as origin, passing the record's getLocation value as
     * placeType.
     */
    private fun startPlace(childId: String, place: SafeZone2.FeatureRecord) {
        placesStarter.startFrequentlyVisitedPlace(
            childId = childId,
            placeOrigin = Router2.PlaceOrigin.MAGIC_BLOCK,
            placeType = place.getLocation(),
            placeId = place.getId(),
            position = place.getPosition(),
        )
    }

    /**
     * Sets the guard before building the popup. Each handler calls onDismiss first, which clears
     * the flag and tracks the click, then the caller's handler, then dismisses the builder.
     */
    private fun showPopup(
        activity: FragmentActivity,
        title: String,
        message: String,
        buttonText: String,
        onDismiss: (activity: FragmentActivity, isCloseAction: Boolean) -> Unit,
        onPositiveButtonClick: (() -> Unit)?,
        onCloseButtonClick: (() -> Unit)?,
    ) {
        isDialogShown = true
        DialogBuilder(activity)
            .image(DialogImage.CP_MAGIC)
            .theme(true, DialogTheme.MAGIC)
            .withCloseIcon()
            .title(title)
            .message(message)
            .onDismiss { builder ->
                onDismiss(activity, true)
                // The caller's close callback runs only after the flag is cleared, so it may call
                // show again.
                onCloseButtonClick?.invoke()
                builder.dismiss()
            }
            .withPositiveButton(
                label = buttonText,
                theme = R.style.Widget_Tenet_Button_Mini_Eggplant
            ) { builder, _ ->
                onDismiss(activity, false)
                onPositiveButtonClick?.invoke()
                builder.dismiss()
            }
            .show()
    }

    /**
     * The result listener is registered before the dialog is shown. The dialog is shown through
     * the navigator, so this path needs no FragmentActivity.
     */
    private fun showDialog(
        title: String,
        message: String,
        buttonText: String,
        stage: MagicBlockStage,
        onPositiveClick: ((MagicBlockStage) -> Unit)?,
        onCloseClick: ((MagicBlockStage) -> Unit)?,
    ) {
        isDialogShown = true
        navigatorHolder.navigator?.setFragmentResultListener(
            arrayOf("magic_dialog_request_key"),
            fragmentType = FragmentType.Dialog
        ) { _, bundle ->
            isDialogShown = false

            // The serializable result is cast directly. CANCEL tracks with isCloseAction true and
            // POSITIVE with false, matching showPopup. Here the caller's callback runs before
            // tracking.
            when (bundle.getSerializable("magic_dialog_result_key") as MagicBlockDialogResult) {
                MagicBlockDialogResult.CANCEL -> {
                    onCloseClick?.invoke(stage)
                    magicBlockAnalyticsInteractor.trackPopupClick(stage, true)
                }

                MagicBlockDialogResult.POSITIVE -> {
                    onPositiveClick?.invoke(stage)
                    magicBlockAnalyticsInteractor.trackPopupClick(stage, false)
                }
            }
        }
        navigatorHolder.navigator?.showDialog(
            fragmentDirection = MagicBlockDialog.newInstance(
                title = title,
                message = message,
                buttonText = buttonText,
            ),
        )
    }
}
