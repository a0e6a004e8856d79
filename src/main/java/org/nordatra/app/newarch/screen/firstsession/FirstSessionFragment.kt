/*
 * Runs the first-session screen as the passive view of FirstSessionPresenter. Map events, button
 * presses, dialog choices and activity results all go to the presenter, which calls back into
 * these view methods to show dialogs, move the map camera, toggle overlays and swap child
 * fragments. Three ViewStubs are inflated lazily by making them visible. Their inflate listeners
 * store the new bindings, and pendingBindingCallback holds work queued before the new-placements
 * container exists. Child fragments go into firstSessionRoot or newPlacementsV4FragmentRoot under
 * fixed tags, and each add path first looks its tag up so a tag already present is not added
 * again.
 */
package org.nordatra.app.newarch.screen.firstsession

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.DialogInterface
import android.content.Intent
import android.graphics.PointF
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.text.InputType
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResultListener
import androidx.lifecycle.lifecycleScope
import androidx.transition.Slide
import androidx.transition.TransitionManager
import androidx.transition.TransitionSet
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.nordatra.app.App
import org.nordatra.app.R
import org.nordatra.app.activityes.parent.common.BaseParentActivity
import org.nordatra.app.newarch.screen.errorScreen2.ErrorScreen2Fragment
import org.nordatra.base.R as BaseR
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.mvp.main_activity.MainActivity
import org.nordatra.family.parent.Child
import org.nordatra.skin.parent.R as SkinR
import org.nordatra.strings.R as StringsR
import org.nordatra.support.emergencycontacts.R as EmergencyContactsR
import org.nordatra.support.newplacements.R as NewPlacementsR
import org.nordatra.tenetds.R as TenetR
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AppConfig
import unnamed.BuildConfigProvider
import unnamed.MarkerMapper
import unnamed.CameraPosition2
import unnamed.ChildFragmentFactory
import unnamed.ChildLocations
import unnamed.DialogBuilder
import unnamed.DialogImage
import unnamed.ErrorScreenParams
import org.nordatra.app.databinding.FragmentFirstSessionBinding
import unnamed.GeoPoint2
import unnamed.IconMapObject
import org.nordatra.app.databinding.LayoutPinAvatarPreviewBinding
import org.nordatra.app.databinding.ConfettiBinding
import unnamed.LoaderDrawable
import org.nordatra.app.newarch.domain.interactor.LocationParentPopupType
import unnamed.Logger
import org.nordatra.app.databinding.NewPlacementsV4Binding
import org.nordatra.app.databinding.NewPlacementsV4FragmentBinding
import unnamed.PinPreviewState
import unnamed.PopupOrientation
import unnamed.applyTopInsetMargin
import unnamed.fadeIn
import unnamed.getDisplayName
import unnamed.agreementFlow
import unnamed.ChatAvailability
import unnamed.isNightThemeMode
import unnamed.isLocationEnabled
import unnamed.dp

/**
 * Implements the view interface that the presenter drives. The presenter comes from a Koin
 * ViewModel, so it keeps its state while this fragment and its view are recreated.
 */
class FirstSessionFragment : BaseMvpFragment<FirstSessionMapView, FirstSessionPresenter>(), FirstSessionMapView {

    companion object {
        /**
         * Takes no arguments; every piece of data the screen shows arrives later through presenter
         * calls.
         */
        fun newInstance(): Fragment {
            return FirstSessionFragment()
        }

        /**
         * Tags name child fragments in childFragmentManager. showSlide and the showSlider,
         * showBenefits and showAchievementWithOffer methods check them to skip duplicates, and
         * hideSlide and the paywall methods use them to find what to remove. BENEFITS_TAG and
         * SLIDER_TAG are shared by the classic and V4 variants, so a fragment added under one path
         * blocks the other.
         */
        private const val STATISTICS_TAG = "STATISTICS_TAG"
        private const val SLIDER_TAG = "SLIDER_TAG"
        private const val PRESENT_TAG = "PRESENT_TAG"
        private const val BENEFITS_TAG = "BENEFITS_TAG"
        private const val SCAN_TAG = "SCAN_TAG"
    }

    /**
     * Assigned in onCreateView. Every method that reaches the layout needs that to have happened
     * first, or the lateinit access throws.
     */
    private lateinit var viewBinding: FragmentFirstSessionBinding
    /**
     * Assigned in onViewCreated from a stub that is inflated at once. showAchievement and
     * hideBottomSheet rely on it.
     */
    private lateinit var layoutPinAvatarPreviewBinding: LayoutPinAvatarPreviewBinding
    /**
     * Non-null only after the firstSessionWow stub inflates. showCenterMarker treats null as the
     * first run. Cleared in onDestroyView.
     */
    private var newPlacementsV4Binding: NewPlacementsV4Binding? = null
    /**
     * Non-null once the new-placements stub inflates. The showV4* methods and the four
     * tag-removing methods branch on it.
     */
    private var newPlacementsV4FragmentBinding: NewPlacementsV4FragmentBinding? = null
    /**
     * Work to run against the new-placements binding at the moment its stub inflates. showV4* and
     * prepareClouds set it, and the inflate listener invokes it without clearing it.
     */
    private var pendingBindingCallback: ((NewPlacementsV4FragmentBinding) -> Unit)? = null
    private var pendingPinPreviewState: PinPreviewState? = null

    /**
     * Koin injection is lazy, resolved on first access; only showAchievement reads it, through
     * isMainApp.
     */
    private val experimentFlags: BuildConfigProvider by inject()
    /**
     * Supplies the app name that is formatted into the emergency contacts subtitle.
     */
    private val childProvider: AppConfig by inject()
    /**
     * Creates every child fragment shown here. Each call gets the child id, and most V4 slides
     * also get the isFirstSlide flag.
     */
    private val childFragmentFactory: ChildFragmentFactory by inject()

    /**
     * The launchers are field initializers so they are registered before the fragment is created,
     * as the Activity Result API requires. The result code is ignored; the presenter gets the
     * current Settings.canDrawOverlays value once the settings screen returns.
     */
    private val overlayPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            presenter.onOverlayPermissionResult(Settings.canDrawOverlays(requireContext()))
        }

    /**
     * Any return from the MIUI editor, granted or not, leads to a retry.
     * openXiaomiPermissionsEditor calls the same presenter method when the launch itself fails.
     */
    private val miuiPermissionLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            presenter.onPermissionRetry()
        }

    /**
     * Counts as granted only if every entry is true. For example, fine denied and coarse granted
     * gives false. An empty result map gives true, because all() is true on an empty collection.
     */
    private val locationPermissionLauncher: ActivityResultLauncher<Array<String>> =
        registerForActivityResult(
            ActivityResultContracts.RequestMultiplePermissions()
        ) { result: Map<String, Boolean> ->
            presenter.onLocationPermissionResult(result.values.all { it })
        }

    /**
     * The presenter receives the negation of isLocationEnabled(context), read after the settings
     * screen closes, whatever result code came back.
     */
    private val locationSettingsLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
            presenter.onBackgroundPermissionResult(!isLocationEnabled(context))
        }

    override val presenter: FirstSessionPresenter by viewModel()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View?
    {
        // Inflates without attaching, since the fragment framework adds the returned view to the
        // container itself.
        val view = inflater.inflate(R.layout.fragment_first_session, container, false)
        viewBinding = FragmentFirstSessionBinding.bind(view)

        return view
    }

    override fun onDestroy() {
        // Clears the keep-screen-on flag set in onViewCreated; when the view is already gone the
        // safe call does nothing.
        view?.keepScreenOn = false
        super.onDestroy()
    }

    override fun onDestroyView() {
        // Drops the stub bindings and any queued callback so nothing keeps the destroyed view
        // hierarchy reachable. The two lateinit bindings are simply reassigned when the next view
        // is created.
        newPlacementsV4Binding = null
        newPlacementsV4FragmentBinding = null
        pendingBindingCallback = null
        super.onDestroyView()
    }

    override fun onLowMemory() {
        super.onLowMemory()
        // The map view needs low-memory events forwarded by hand.
        viewBinding.mapContainerMapMain.onLowMemory()
    }

    override fun onStop() {
        super.onStop()

        // The keyboard is only hidden when the host is a MainActivity; other hosts skip this step.
        if (getActivity() is MainActivity) {
            (getActivity() as MainActivity).hideKeyboard(requireContext(), viewBinding.root.windowToken)
        }

        pendingPinPreviewState = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val mapContainer = viewBinding.mapContainerMapMain
        mapContainer.setOnMoveListener { presenter.onMapMoveStarted() }
        // The presenter gets the zoom truncated by toInt along with the full position. For
        // example, zoom 15.8 arrives as 15.
        mapContainer.setOnIdleListener { cameraPosition: CameraPosition2 ->
            presenter.onCameraMoved(cameraPosition.zoom.toInt(), cameraPosition)
        }

        viewBinding.childPlaceStatusLayout.applyTopInsetMargin()

        viewBinding.imageViewMapMainBack.setOnClickListener { activity?.onBackPressed() }

        view.keepScreenOn = true
        // The pin-preview stub is inflated immediately and then hidden, so
        // layoutPinAvatarPreviewBinding is set for the whole life of the view and showAchievement
        // only has to make it visible.
        val binding = LayoutPinAvatarPreviewBinding.bind(viewBinding.viewStubParentPinAvatarPreviewDialog.inflate())
        binding.root.visibility = View.GONE
        layoutPinAvatarPreviewBinding = binding

        viewBinding.bottomNavigationView.initialize()

        // This stub inflates the first time hideKeyboard makes it visible. A long press asks the
        // presenter to start, and a tap goes to map zoom.
        viewBinding.firstSessionConfetti.setOnInflateListener { _, inflated ->
            val confettiBinding = ConfettiBinding.bind(inflated)
            confettiBinding.firstSessionConfettiButton.setOnLongClickListener {
                presenter.onStartRequested()
                true
            }
            confettiBinding.firstSessionConfettiButton.setOnClickListener { presenter.onNewPlacementsMapZoomClick() }
            // The button appears 1500 ms after inflation. The delay runs in the fragment's
            // lifecycleScope, so it is cancelled in onDestroy, not when only the view is
            // destroyed.
            lifecycleScope.launch {
                delay(1500L)
                confettiBinding.firstSessionConfettiButton.visibility = View.VISIBLE
            }
        }

        // Inflated by showCenterMarker or showCenterOnChild. ViewStub inflation, and therefore
        // this listener, runs synchronously inside setVisibility, so the binding is stored before
        // those methods read it.
        viewBinding.firstSessionWow.setOnInflateListener { _, inflated ->
            val wowBinding = NewPlacementsV4Binding.bind(inflated)
            newPlacementsV4Binding = wowBinding
            wowBinding.firstSessionWowButton.setOnLongClickListener {
                presenter.onStartRequested()
                true
            }
            wowBinding.firstSessionWowButton.setOnClickListener { presenter.onNewPlacementsMapZoomClick() }
        }

        viewBinding.firstSessionNewPlacementsV4.setOnInflateListener { _, inflated ->
            val fragmentBinding = NewPlacementsV4FragmentBinding.bind(inflated)
            newPlacementsV4FragmentBinding = fragmentBinding
            // Runs whatever work showV4*, or prepareClouds, queued while the container did not
            // exist yet.
            pendingBindingCallback?.invoke(fragmentBinding)
        }
    }

    override fun showWelcomeDialog() {
        // The dialog can't be cancelled, so the button is the only way out; it reports
        // onGeoNextClicked before dismissing.
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_HAPPY_HAND_UP)
            .setTitle(getString(StringsR.string.first_session_pingo_dialog_title_1))
            .setDescription(getString(StringsR.string.first_session_pingo_dialog_desc_1))
            .setFirstButton(
                getString(StringsR.string.first_session_pingo_dialog_action_1),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onGeoNextClicked()
                dialog.dismiss()
            }
            .setCancelable(false)
            .show()
    }

    override fun showClouds(childLocations: ChildLocations) {
        // Zooms from 4 to 16 in fixed steps: zoomStep = 180 * (16 - 4) / 1800 = 1.2, giving about
        // ten moves 180 ms apart, roughly 1.8 s in all. The loop stops early if lifecycleScope is
        // cancelled.
        lifecycleScope.launch {
            var currentZoom = 4f
            val targetZoom = 16f // конечный зум
            val delayPerStep = 180L // интервал между шагами
            val zoomStep = delayPerStep * (targetZoom - currentZoom) / 1800L

            while (currentZoom < targetZoom) {
                delay(delayPerStep)

                currentZoom += zoomStep
                // Float sums of 1.2 need not hit 16 exactly. The clamp makes the last move land on
                // the target and ends the loop.
                if (currentZoom >= targetZoom) {
                    currentZoom = targetZoom
                }

                // Перемещаем карту
                viewBinding.mapContainerMapMain.moveCamera(
                    childLocations.location.latitude,
                    childLocations.location.longitude,
                    currentZoom
                )
            }
        }
    }

    override fun showError(
        title: String?,
        description: String?,
        action: Function0<Unit>,
        cancel: Function0<Unit>
    )
    {
        // setFragmentResultListener registers on parentFragmentManager, the same manager the error
        // screen is shown in. A result set under RESULT runs action, and one under CANCEL runs
        // cancel. Registering again replaces the earlier listener for the same key, so only the
        // latest error's callbacks fire.
        setFragmentResultListener("RESULT") { _, _ -> action.invoke() }
        setFragmentResultListener("CANCEL") { _, _ -> cancel.invoke() }

        ErrorScreen2Fragment.newInstance(ErrorScreenParams(title, description))
            .show(parentFragmentManager, "ErrorScreen2Fragment")
    }

    fun showEmptyState() {
        // Removes the SCAN_TAG slide, but only once the V4 container has been inflated; before
        // that the call does nothing.
        if (newPlacementsV4FragmentBinding == null) return
        hideSlide(SCAN_TAG)
    }

    override fun setSoundEnabled(isLiveEnabled: Boolean) {
        viewBinding.bottomNavigationView.setup(isLiveEnabled)
    }

    override fun showV4Slider(childId: String) {
        // If the container stub has not inflated yet, the slide is queued and the stub is made
        // visible, which inflates it and runs the callback; that first slide also reveals the
        // container background. Otherwise the slide is added directly. showV4Benefits,
        // showV4Statistics and showV4Scan follow the same pattern and pass isFirstSlide true only
        // on the queued path.
        if (newPlacementsV4FragmentBinding == null) {
            pendingBindingCallback = { binding ->
                binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
                addSliderSlide(childId)
            }
            viewBinding.firstSessionNewPlacementsV4.visibility = View.VISIBLE
        } else {
            addSliderSlide(childId)
        }
    }

    override fun showChildMarker(childLocations: ChildLocations, isVisible: Boolean) {
        Logger.tag("FirstSessionFragment").log("draw object on map")

        // The pin is added only when the location carries an avatar; with a null avatar, the log
        // line is the only effect.
        childLocations.avatar?.let {
            viewBinding.mapContainerMapMain.addMapObject(IconMapObject(
                "map_main_pin_and_track",
                childLocations.location,
                it,
                PointF(0.5f, 1.0f),
                isVisible
            ))
        }
    }

    override fun requestLocationPermission() {
        // Asks for fine and coarse location in one request; locationPermissionLauncher folds the
        // answers into a single boolean.
        locationPermissionLauncher.launch(
            arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
        )
    }

    override fun showEmergencyContactsDialog(name: String, isBoy: Boolean, isGirl: Boolean, isPrimaryButton: Boolean) {
        // isBoy is checked first, so both flags true give the male subtitle and neither gives the
        // neutral one. The subtitle is formatted with the name and the app name, then trimmed.
        val subtitleId = if (isBoy) {
            EmergencyContactsR.string.emergency_contacts_popup_subtitle_v2_male
        } else if (isGirl) {
            EmergencyContactsR.string.emergency_contacts_popup_subtitle_v2_female
        } else {
            EmergencyContactsR.string.emergency_contacts_popup_subtitle_v2
        }

        // The button style depends on isPrimaryButton. The button reports
        // onEmergencyContactsClick, and the dismiss listener reports onEmergencyContactsClosed.
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_SOS_SIGNAL)
            .setTitle(getString(EmergencyContactsR.string.emergency_contacts_popup_title))
            .setDescription(getString(subtitleId, name, childProvider.getAppName()).trim())
            .setFirstButton(
                getString(EmergencyContactsR.string.emergency_contacts_adding_button),
                if (isPrimaryButton) TenetR.style.Widget_Tenet_Button_Mini_Primary else TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onEmergencyContactsClick()
                dialog.dismiss()
            }
            .setCancelable(false)
            .setOnDismissListener { presenter.onEmergencyContactsClosed() }
            .show()
    }

    override fun setProgressVisible(isVisible: Boolean) {
        if (isVisible) {
            // A fresh LoaderDrawable is installed each time the loader is shown. Hiding only
            // changes visibility and leaves the last drawable as the background.
            viewBinding.viewParentLoader.background = LoaderDrawable(
                requireContext(),
                ContextCompat.getColor(requireContext(), TenetR.color.deep_050)
            )
        }
        viewBinding.frameLayoutParentLoader.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    fun showLoading() {
        // Removes the BENEFITS_TAG slide, and only after the V4 container exists.
        if (newPlacementsV4FragmentBinding == null) return
        hideSlide(BENEFITS_TAG)
    }

    override fun showCenterMarker() {
        // The first run is detected by the wow binding still being null. Making the stub visible
        // inflates it synchronously, so the let block below also runs on the first call. The
        // Lottie plays only on that first run.
        val isFirstLaunch = newPlacementsV4Binding == null

        if (isFirstLaunch) {
            viewBinding.firstSessionWow.visibility = View.VISIBLE
        }
        newPlacementsV4Binding?.let {
            if (isFirstLaunch) {
                it.firstSessionWowLottie.playAnimation()
            }

            // создание амимации для плашки со всем
            val exitDistance = -it.firstSessionWowGradient.height - 200f
            it.firstSessionWowCup.setScope(viewLifecycleOwner)
            // When the cup finishes all its animations, the presenter gets the zoom click with
            // false.
            it.firstSessionWowCup.setCallbackOfEndAllAnimations { presenter.onNewPlacementsMapZoomClick(false) }
            val animator1 = ObjectAnimator.ofFloat(it.firstSessionWowGradient, "translationY", exitDistance).apply {
                duration = 1000L // 1 секунда
            }
            // The button slides down by its own height plus its current y position.
            val animator2 = ObjectAnimator.ofFloat(
                it.firstSessionWowButton,
                "translationY",
                it.firstSessionWowButton.height + it.firstSessionWowButton.y
            ).apply {
                duration = 1000L // 1 секунда
            }
            val animator3 = ObjectAnimator.ofFloat(it.firstSessionWowTitle, "translationY", exitDistance).apply {
                duration = 1000L // 1 секунда
            }
            val animator4 = ObjectAnimator.ofFloat(it.firstSessionWowSubtitle, "translationY", exitDistance).apply {
                duration = 1000L
            }

            // создаем набор анимаций, чтобы запускать их все одновременно
            AnimatorSet().apply {
                playTogether(animator1, animator2, animator3, animator4)
                start()
            }.addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    it.firstSessionWowCup.visibility = View.VISIBLE
                }
            })
        }
    }

    override fun openOverlaySettings() {
        // The package URI points the settings screen at this app; the answer comes back through
        // overlayPermissionLauncher.
        val settingsIntent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
        settingsIntent.setData(Uri.fromParts("package", requireContext().getPackageName(), null))
        overlayPermissionLauncher.launch(settingsIntent)
    }

    override fun hideBottomSheet() {
        // Hides the preview frame inside the pin-preview layout; the layout root itself keeps the
        // visibility it had.
        layoutPinAvatarPreviewBinding.frameLayoutPinAvatarPreview.visibility = View.GONE
        pendingPinPreviewState = null
    }

    override fun setChildSwitcherVisible(isVisible: Boolean) {
        viewBinding.imageViewMapMainBack.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showNameDialog(isBoy: Boolean) {
        // The title follows isBoy. The first button does nothing itself; submitting goes through
        // the input listener.
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_NEUTRAL)
            .setTitle(getString(if (isBoy) StringsR.string.first_session_pingo_dialog_title_3_son else StringsR.string.first_session_pingo_dialog_title_3_daughter))
            .setDescription(null)
            .setFirstButton(
                getString(StringsR.string.first_session_pingo_dialog_action_1),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { _, _ -> }
            .setInput(
                getString(StringsR.string.first_session_pingo_dialog_placeholder_3),
                object : DialogBuilder.InputListener {
                    override fun onInput(input: String, dialogInterface: DialogInterface) {
                        // Blank input, including whitespace such as two spaces, counts as closing
                        // the dialog rather than as a name.
                        if (!input.isBlank()) {
                            presenter.onNameEntered(input)
                        } else {
                            presenter.onNameDialogClosed()
                        }
                        dialogInterface.dismiss()
                    }
                },
                InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
            )
            .withCloseButton()
            .setOnDismissListener { presenter.onNameDialogClosed() }
            .setCancelable(false)
            .show()
    }

    override fun showAchievementWithOffer(childId: String) {
        // Skipped if a PRESENT_TAG fragment already exists. Otherwise it uses add, not replace, so
        // the present fragment is stacked over whatever firstSessionRoot already holds.
        if (childFragmentManager.findFragmentByTag(PRESENT_TAG) != null)
            return

        val childFragment = childFragmentFactory.createPresentFragment(childId)
        childFragmentManager.beginTransaction()
            .add(
                R.id.firstSessionRoot,
                childFragment,
                PRESENT_TAG
            ).commit()
    }

    override fun setHintVisible(isEnabled: Boolean) {
        // The click interceptor is shown only while the hint is enabled.
        viewBinding.mapClickInterceptor.visibility = if (!isEnabled) View.GONE else View.VISIBLE
    }

    override fun showOverlayPermissionDialog() {
        // Allow reports onOverlaySettingsClicked, and the dismiss listener reports
        // onOverlaySkipped.
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_NEUTRAL)
            .setTitle(getString(StringsR.string.cloud_dialog_overlay_permission_header))
            .setDescription(getString(StringsR.string.cloud_dialog_overlay_permission_text))
            .setFirstButton(
                getString(StringsR.string.cloud_dialog_overlay_permission_allow_button_text),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onOverlaySettingsClicked()
                dialog.dismiss()
            }
            .setCancelable(false)
            .withCloseButton()
            .setOnDismissListener { presenter.onOverlaySkipped() }
            .show()
    }

    override fun showChild(child: Child, isWatchedFunction: Boolean)
    {
        // Items are reset first, then each one is shown or hidden. The app menu is shown only if
        // agreementFlow is enabled and isWatchedFunction is true.
        viewBinding.bottomNavigationView.resetItems()

        if (agreementFlow.isEnabled && isWatchedFunction) {
            viewBinding.bottomNavigationView.showItem(R.id.nav_bar_app_menu)
        } else {
            viewBinding.bottomNavigationView.hideItem(R.id.nav_bar_app_menu)
        }

        // When chat is unavailable, the chat item is hidden. For an iOS child it is shown. For any
        // other child, the else branch shows nav_bar_app_menu instead of the chat item, so the app
        // menu can end up visible even after the first check hid it.
        if (!ChatAvailability.isAvailable(child)) {
            viewBinding.bottomNavigationView.hideItem(R.id.nav_bar_chat)
        } else if (child.isIOS()) {
            viewBinding.bottomNavigationView.showItem(R.id.nav_bar_chat)
        } else {
            viewBinding.bottomNavigationView.showItem(R.id.nav_bar_app_menu)
        }

        if (App.isEventsEnabled(child)) {
            viewBinding.bottomNavigationView.showItem(R.id.nav_bar_events)
        } else {
            viewBinding.bottomNavigationView.hideItem(R.id.nav_bar_events)
        }
    }

    override fun showV4Benefits(childId: String) {
        if (newPlacementsV4FragmentBinding == null) {
            pendingBindingCallback = { binding ->
                binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
                addBenefitsSlide(childId, true)
            }
            viewBinding.firstSessionNewPlacementsV4.visibility = View.VISIBLE
        } else {
            addBenefitsSlide(childId, false)
        }
    }

    override fun setCenterPinVisible(isVisible: Boolean) {
        viewBinding.imageViewHomePin.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showBenefits(childId: String) {
        // Skipped if a BENEFITS_TAG fragment already exists. Otherwise it replaces
        // firstSessionRoot with a fade in and an exit to the left.
        if (childFragmentManager.findFragmentByTag(BENEFITS_TAG) != null)
            return

        val benefitsSlide = childFragmentFactory.createBenefitsFragment(childId)
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                BaseR.anim.fade_in,
                BaseR.anim.exit_to_left
            )
            .replace(
                R.id.firstSessionRoot,
                benefitsSlide,
                BENEFITS_TAG
            )
            .commit()
    }

    override fun prepareClouds() {
        // Only queues work. It takes effect if the container stub inflates after this call, and
        // then the clouds animation is chosen by night mode.
        pendingBindingCallback = { binding ->
            val isDark = requireContext().isNightThemeMode()
            binding.newPlacementsV4Lottie.setAnimation(if (isDark) NewPlacementsR.raw.new_placements_clouds_dark else NewPlacementsR.raw.new_placements_clouds)
            binding.newPlacementsV4Lottie.visibility = View.VISIBLE
            binding.newPlacementsV4Lottie.playAnimation()
            // The clouds' end (or cancel) moves the session on to the slider.
            binding.newPlacementsV4Lottie.addAnimatorListener(PlacementsAnimationListener(binding, this))
        }
        viewBinding.firstSessionNewPlacementsV4.visibility = View.VISIBLE
    }

    override fun hidePaywallLoading() {
        // Removes the BENEFITS_TAG fragment; if there is none, nothing happens.
        val progressFragment = childFragmentManager.findFragmentByTag(BENEFITS_TAG) ?: return
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                BaseR.anim.enter_from_left,
                BaseR.anim.fade_out
            )
            .remove(progressFragment)
            .commit()
    }

    override fun showGenderDialog() {
        // The gender goes to the presenter as the literal "male" or "female". There is no close
        // button and the dialog can't be cancelled, so one of the two must be chosen.
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_NEUTRAL)
            .setTitle(getString(StringsR.string.first_session_pingo_dialog_title_2))
            .setDescription(null)
            .setFirstButton(
                getString(StringsR.string.first_session_pingo_dialog_action_son),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onGenderSelected("male")
                dialog.dismiss()
            }
            .setSecondButton(
                getString(StringsR.string.first_session_pingo_dialog_action_daughter),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onGenderSelected("female")
                dialog.dismiss()
            }
            .setButtonsOrientation(PopupOrientation.HORIZONTAL)
            .setCancelable(false)
            .show()
    }

    fun hideKeyboard() {
        // Makes the confetti stub visible, which inflates it on the first call and shows its
        // button after the delay set in onViewCreated.
        viewBinding.firstSessionConfetti.visibility = View.VISIBLE
    }

    override fun hideMapZoom() {
        // Hides the wow overlay; its binding stays set, so showCenterMarker no longer treats the
        // next call as a first run.
        viewBinding.firstSessionWow.visibility = View.GONE
    }

    override fun showChildStatus(placeStatusText: String) {
        // Shows the status text alone, with the address subtitle hidden.
        viewBinding.childPlaceStatusSubtitleTextView.visibility = View.GONE
        viewBinding.childPlaceStatusTitleTextView.setText(placeStatusText)
        viewBinding.childPlaceStatusLayout.visibility = View.VISIBLE
    }

    fun showWeakGpsHint() {
        // Removes the SLIDER_TAG slide once the V4 container exists.
        if (newPlacementsV4FragmentBinding == null) return
        hideSlide(SLIDER_TAG)
    }

    override fun showXiaomiPermissionDialog() {
        // Allow opens the MIUI editor, and the dismiss listener reports onOverlayDenied.
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_NEUTRAL)
            .setTitle(getString(StringsR.string.cloud_dialog_xiaomi_overlay_permission_header))
            .setDescription(getString(StringsR.string.cloud_dialog_xiaomi_overlay_permission_text))
            .setFirstButton(
                getString(StringsR.string.cloud_dialog_overlay_permission_allow_button_text),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                openXiaomiPermissionsEditor()
                dialog.dismiss()
            }
            .setCancelable(false)
            .withCloseButton()
            .setOnDismissListener { presenter.onOverlayDenied() }
            .show()
    }

    override fun showSlider(childId: String) {
        // Skipped if SLIDER_TAG is present. The last two animations are pop animations; they only
        // apply when a transaction is popped from the back stack, and this one is never added to
        // it.
        if (childFragmentManager.findFragmentByTag(SLIDER_TAG) != null)
            return

        val sliderSlide = childFragmentFactory.createSliderFragment(childId)
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                BaseR.anim.enter_from_right,
                BaseR.anim.exit_to_left,
                BaseR.anim.enter_from_left,
                BaseR.anim.exit_to_right
            )
            .replace(
                R.id.firstSessionRoot,
                sliderSlide,
                SLIDER_TAG
            ).commit()
    }

    override fun finish() {
        requireActivity().finish()
    }

    override fun prepareForPaywall() {
        // Removes the classic or V4 slider under SLIDER_TAG with a slide-in and fade-out; if there
        // is none, nothing happens.
        val sliderFragment = childFragmentManager.findFragmentByTag(SLIDER_TAG) ?: return
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                BaseR.anim.enter_from_left,
                BaseR.anim.fade_out
            )
            .remove(sliderFragment)
            .commit()
    }

    override fun openLocationSettings() {
        // The result reaches the presenter through locationSettingsLauncher.
        locationSettingsLauncher.launch(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
    }

    override fun completeFirstSession(childId: String) {
        // Starts the parent activity for this child, then finishes the current activity so that
        // back navigation does not return to this screen.
        BaseParentActivity.launch(requireActivity(), null, null, childId)
        getActivity()?.finish()
    }

    override fun hideRouteLine() {
        // Posting waits until the pin has been laid out, so its bottom coordinate is real. The map
        // point at the view's horizontal center, under the pin's bottom edge, goes to the
        // presenter. A null conversion sends nothing.
        viewBinding.imageViewHomePin.post {
            // Точка карты под нижним краем пина дома
            val homeLocation = viewBinding.mapContainerMapMain.fromScreenPoint(
                requireView().width / 2,
                viewBinding.imageViewHomePin.bottom
            )
            if (homeLocation != null) {
                presenter.onMapLocationChanged(homeLocation)
            }
        }
    }

    override fun showAddress(address: String?) {
        viewBinding.childPlaceStatusTitleTextView.setText(
            getString(
                StringsR.string.first_session_child_here,
                getString(StringsR.string.set_child_add_location_name)
            )
        )
        // A null address shows the address_detection text instead.
        viewBinding.childPlaceStatusSubtitleTextView.setText(
            address ?: getString(StringsR.string.address_detection)
        )

        viewBinding.childPlaceStatusSubtitleTextView.visibility = View.VISIBLE
        viewBinding.childPlaceStatusLayout.visibility = View.VISIBLE
    }

    fun showNoNetwork() {
        // Removes the STATISTICS_TAG slide once the V4 container exists.
        if (newPlacementsV4FragmentBinding == null) return
        hideSlide(STATISTICS_TAG)
    }

    override fun hideNewPlacements() {
        viewBinding.firstSessionNewPlacementsV4.visibility = View.GONE
    }

    override fun showV4Statistics(childId: String) {
        if (newPlacementsV4FragmentBinding == null) {
            pendingBindingCallback = { binding ->
                binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
                addStatisticsSlide(childId, true)
            }
            viewBinding.firstSessionNewPlacementsV4.visibility = View.VISIBLE
        } else {
            addStatisticsSlide(childId, false)
        }
    }

    override fun moveCamera(startLocation: GeoPoint2?, shouldZoom: Boolean)
    {
        // Initializes the map rather than just moving it. With a start location the camera opens
        // at zoom 16 or 4; with none, no initial position is given. presenter.onViewReady runs
        // once the map reports ready.
        viewBinding.mapContainerMapMain.initialize(
            lifecycle,
            listOf(MarkerMapper()),
            if (startLocation != null)
                CameraPosition2(startLocation, if (shouldZoom) 16.0f else 4.0f)
            else
                null,
            onMapReady = { presenter.onViewReady() }
        )
    }

    override fun showSetHomeDialog(child: Child) {
        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_NEUTRAL)
            .setTitle(getString(StringsR.string.first_session_pingo_dialog_title_5))
            .setDescription(
                if (child.name.isEmpty()) {
                    getString(StringsR.string.first_session_pingo_dialog_desc_5)
                } else if (child.isBoy()) {
                    getString(StringsR.string.first_session_pingo_dialog_desc_son_with_name_5, child.name)
                } else {
                    getString(StringsR.string.first_session_pingo_dialog_desc_daughter_with_name_5, child.name)
                }
            )
            .setFirstButton(
                getString(StringsR.string.first_session_pingo_dialog_action_5),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onHomeSaveClicked()
                dialog.dismiss()
            }
            .setCancelable(false)
            .withCloseButton()
            .setOnDismissListener { presenter.onHomeDialogClosed() }
            .withAnimation()
            .show()
    }

    override fun showAchievement() {
        val binding = layoutPinAvatarPreviewBinding
        // Reveals the preview layout, whose binding was inflated in onViewCreated. A button tap
        // reports onGreatParentYes.
        binding.root.visibility = View.VISIBLE
        binding.imageViewPinAvatarPreview.setImageResource(SkinR.drawable.drawable_pin_avatar_preview_achievement)
        binding.buttonPinAvatarPreview.fadeIn(100L)
        binding.buttonPinAvatarPreview.setOnClickListener { presenter.onGreatParentYes() }
        // Outside the main app the button text is replaced with the "next" label.
        if (!experimentFlags.isMainApp()) {
            binding.buttonPinAvatarPreview.setText(StringsR.string.dialog_next)
        }
    }

    override fun showLocationPermissionDialog(popupType: LocationParentPopupType) {
        // The when covers all three popup types. Both settings variants add a blank line, the
        // allow-all-sources text and a period after the base description.
        val description = when (popupType) {
            LocationParentPopupType.PERMISSION ->
                getString(StringsR.string.parent_location_access_description)
            LocationParentPopupType.SETTINGS, LocationParentPopupType.PERMISSION_AND_SETTINGS ->
                getString(StringsR.string.parent_location_access_description) + "\n\n" +
                    getString(StringsR.string.parent_location_access_allow_all_sources) + "."
        }

        DialogBuilder(requireContext())
            .setImage(DialogImage.CP_NEUTRAL)
            .setTitle(getString(StringsR.string.parent_location_access_title))
            .setDescription(description)
            .setFirstButton(
                getString(StringsR.string.parent_location_access_button),
                TenetR.style.Widget_Tenet_Button_Mini_SecondaryMain
            ) { dialog, _ ->
                presenter.onLocationPermissionAllowClicked()
                dialog.dismiss()
            }
            .setCancelable(false)
            .withCloseButton()
            .setOnDismissListener { presenter.onLocationPermissionSkipClicked() }
            .show()
    }

    override fun showChildInfo(child: Child) {
        // The title uses the child's display name, and the address subtitle is hidden.
        viewBinding.childPlaceStatusTitleTextView.setText(
            getString(StringsR.string.first_session_child_here, child.getDisplayName(requireContext()))
        )
        viewBinding.childPlaceStatusSubtitleTextView.visibility = View.GONE
        viewBinding.childPlaceStatusLayout.visibility = View.VISIBLE
    }

    override fun hideWelcomeDialog() {
        // Hides the confetti stub, or its inflated view if it has been inflated.
        viewBinding.firstSessionConfetti.visibility = View.GONE
    }

    fun openXiaomiPermissionsEditor() {
        try {
            // Targets an explicit MIUI component. When it can't be launched, the exception is
            // logged and onPermissionRetry is sent, the same callback the launcher sends on
            // return.
            val intent = Intent("miui.intent.action.APP_PERM_EDITOR")
            intent.setClassName("com.miui.securitycenter", "com.miui.permcenter.permissions.PermissionsEditorActivity")
            intent.putExtra("extra_pkgname", requireContext().packageName)
            miuiPermissionLauncher.launch(intent)
        } catch (e: Throwable) {
            Logger.error(e)
            presenter.onPermissionRetry()
        }
    }

    override fun hideChildStatus() {
        viewBinding.childPlaceStatusLayout.visibility = View.GONE
    }

    override fun showV4Scan(childId: String) {
        // Same queue-or-add pattern as showV4Slider; only the queued path passes isFirstSlide true
        // to the scan factory.
        if (newPlacementsV4FragmentBinding == null) {
            pendingBindingCallback = { binding ->
                binding.newPlacementsV4FragmentBackground.visibility = View.VISIBLE
                addScanSlide(childId, true)
            }
            viewBinding.firstSessionNewPlacementsV4.visibility = View.VISIBLE
        } else {
            addScanSlide(childId, false)
        }
    }

    override fun showCenterOnChild() {
        // The stub is made visible before the coroutine starts, so the binding exists when it is
        // read; if it is still null, the coroutine exits.
        viewBinding.firstSessionWow.visibility = View.VISIBLE
        lifecycleScope.launch {
            val binding = newPlacementsV4Binding ?: return@launch
            binding.firstSessionWowLottie.playAnimation()
            binding.firstSessionWowSecondLottie.playAnimation()
            // The reveal starts 1.5 s after both Lotties begin playing.
            delay(1500L)

            // Тексты выезжают сверху, кнопка снизу
            val transition = TransitionSet()
                .addTransition(
                    Slide(Gravity.TOP)
                        .addTarget(binding.firstSessionWowGradient)
                        .addTarget(binding.firstSessionWowTitle)
                        .addTarget(binding.firstSessionWowSubtitle)
                )
                .addTransition(Slide(Gravity.BOTTOM).addTarget(binding.firstSessionWowButton))
            // beginDelayedTransition has to run before the visibility changes so they are animated
            // by the slide set.
            TransitionManager.beginDelayedTransition(binding.root, transition)
            binding.firstSessionWowGradient.visibility = View.VISIBLE
            binding.firstSessionWowTitle.visibility = View.VISIBLE
            binding.firstSessionWowSubtitle.visibility = View.VISIBLE
            binding.firstSessionWowButton.visibility = View.VISIBLE
        }
    }

    override fun setNewUi(isNewUiExperiment: Boolean) {
        // The bottom navigation is shown only outside the new-UI experiment.
        viewBinding.bottomNavigationView.visibility = if (!isNewUiExperiment) View.VISIBLE else View.GONE
    }

    fun updateChildLocations(childLocations: ChildLocations) {
        // Zooms out from 16 to 13: step = 50 * (16 - 13) / 1500 = 0.1, giving about thirty moves
        // 50 ms apart, roughly 1.5 s in all.
        lifecycleScope.launch {
            var currentZoom = 16f // Стартовый зум - 16f
            val targetZoom = 13f // Конечный зум - 13f
            val delayPerStep = 50L
            val step = delayPerStep * (currentZoom - targetZoom) / 1500L

            while (currentZoom > targetZoom) {
                delay(delayPerStep)

                // Плавное уменьшение зума
                currentZoom -= step
                // The clamp makes the last move land exactly on 13, even if float steps of 0.1
                // overshoot.
                if (currentZoom <= targetZoom) {
                    currentZoom = targetZoom
                }

                // Перемещаем карту с учетом текущего зума
                viewBinding.mapContainerMapMain
                    .moveCamera(
                        childLocations.location.latitude,
                        childLocations.location.longitude,
                        currentZoom
                    )
            }
        }
    }

    override fun centerOnChild(childLocations: ChildLocations, checkTouched: Boolean) {

        // Если пользователь не взаимодействует с картой, то двигаем на нового ребенка
        if (!checkTouched || !viewBinding.mapContainerMapMain.isUserInteracting) {
            viewBinding.mapContainerMapMain.moveCamera(
                childLocations.location.latitude,
                childLocations.location.longitude,
                16.0f
            )
        }

        // This part runs whatever happened above. It projects the camera target to the screen,
        // takes the point 100 dp below it and recenters there at zoom 16, so the old target ends
        // up 100 dp above center. Any null along the way skips the shift.
        val cameraPosition = viewBinding
            .mapContainerMapMain
            .cameraPosition
        if (cameraPosition != null) {
            val geoPoint = viewBinding.mapContainerMapMain.toScreenPoint(cameraPosition.target)
            if (geoPoint != null) {
                val air = viewBinding.mapContainerMapMain.fromScreenPoint(geoPoint.x, geoPoint.y + 100.dp)

                if (air != null) {
                    viewBinding.mapContainerMapMain.moveCamera(
                        air.latitude,
                        air.longitude,
                        16.0f
                    )
                }
            }
        }
    }

    private fun hideSlide(tag: String) {
        // Shared by the four tag-removing methods. A missing tag means nothing is removed.
        val fragment = childFragmentManager.findFragmentByTag(tag) ?: return
        childFragmentManager.beginTransaction()
            .setCustomAnimations(
                BaseR.anim.enter_from_left,
                BaseR.anim.fade_out
            )
            .remove(fragment)
            .commit()
    }

    private fun showSlide(
        containerId: Int,
        tag: String,
        isFirstSlide: Boolean,
        withAnimation: Boolean,
        createFragment: () -> Fragment
    ) {
        // createFragment runs only when no fragment holds the tag, so no fragment is built for
        // nothing.
        if (childFragmentManager.findFragmentByTag(tag) != null)
            return

        val fragment = createFragment()
        val transaction = childFragmentManager.beginTransaction()
        // Every add* helper passes false, so their slides replace the container without custom
        // animations and isFirstSlide reaches only the factory.
        if (withAnimation) {
            if (isFirstSlide) {
                transaction.setCustomAnimations(BaseR.anim.fade_in, BaseR.anim.exit_to_left)
            } else {
                transaction.setCustomAnimations(
                    BaseR.anim.enter_from_right,
                    BaseR.anim.exit_to_left,
                    BaseR.anim.enter_from_left,
                    BaseR.anim.exit_to_right
                )
            }
        }
        transaction.replace(containerId, fragment, tag).commit()
    }

    private fun addBenefitsSlide(childId: String, isFirstSlide: Boolean) {
        // Benefits slide for the V4 container; isFirstSlide is true only on the queued path from
        // showV4Benefits.
        showSlide(R.id.newPlacementsV4FragmentRoot, BENEFITS_TAG, isFirstSlide, false) {
            childFragmentFactory.createBenefitsV4Fragment(childId, isFirstSlide)
        }
    }

    private fun addSliderSlide(childId: String) {
        // Always passes isFirstSlide true, and the slider factory takes only the child id.
        showSlide(R.id.newPlacementsV4FragmentRoot, SLIDER_TAG, true, false) {
            childFragmentFactory.createSliderV4Fragment(childId)
        }
    }

    private fun addScanSlide(childId: String, isFirstSlide: Boolean) {
        // Scan slide for the V4 container; showEmptyState removes it again under SCAN_TAG.
        showSlide(R.id.newPlacementsV4FragmentRoot, SCAN_TAG, isFirstSlide, false) {
            childFragmentFactory.createScanFragment(childId, isFirstSlide)
        }
    }

    private fun addStatisticsSlide(childId: String, isFirstSlide: Boolean) {
        // Statistics slide for the V4 container; showNoNetwork removes it again under
        // STATISTICS_TAG.
        showSlide(R.id.newPlacementsV4FragmentRoot, STATISTICS_TAG, isFirstSlide, false) {
            childFragmentFactory.createStatisticsFragment(childId, isFirstSlide)
        }
    }
}
