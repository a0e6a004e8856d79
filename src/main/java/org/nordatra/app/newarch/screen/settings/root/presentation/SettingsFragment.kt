/*
 * Shows the settings screen and passes each row click to the SettingsPresenter, which answers
 * through the SettingsContract.View methods below to fill rows, show or hide them, or open other
 * screens. Every view update goes through the nullable binding, so an update that arrives while
 * there is no binding does nothing. Choosing a distance unit is a round trip: chooseDistanceUnit
 * starts WSelectorActivity with the unit variants, and onActivityResult turns the picked variant
 * back into a DistanceUnit for the presenter.
 */
package org.nordatra.app.newarch.screen.settings.root.presentation

import org.nordatra.support.operators.mts.presentation.MtsActivity
import unnamed.EntryPoint
import unnamed.LaunchTarget
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import org.nordatra.app.R.layout
import org.nordatra.app.activityes.wsettings.WSelectorActivity
import org.nordatra.app.auth.AuthManager
import org.nordatra.app.databinding.FragmentParentSettingsBinding
import org.nordatra.app.experiments.mtsJuniorExperiment.MtsJuniorType
import org.nordatra.app.newarch.screen.settings.SettingsContract
import org.nordatra.app.newarch.screen.settings.SettingsPresenter
import org.nordatra.app.newarch.screen.settings.notifications.NotificationManagementFragment
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.base.navigation.BackwardCompatibilityUtils
import org.nordatra.base.navigation.NavigatorHolder
import org.nordatra.routes.domain.interactor.DistanceUnit
import org.nordatra.strings.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.viewBinding

class SettingsFragment :
    BaseMvpFragment<SettingsContract.View, Any>(),
    SettingsContract.View {

    /**
     * Every read uses ?. so that a null binding skips the update instead of throwing.
     */
    private val binding: FragmentParentSettingsBinding? by viewBinding(FragmentParentSettingsBinding::bind)

    private val viewModel: SettingsPresenter by viewModel()
    private val navigatorHolder: NavigatorHolder by inject()

    companion object {
        fun create(): SettingsFragment = SettingsFragment()

        // Lookups in this map use !!, so a DistanceUnit without an entry here throws a
        // NullPointerException.
        private val distanceUnitLabels = mapOf(
            DistanceUnit.Metric to R.string.settings_measure_02,
            DistanceUnit.Imperial to R.string.settings_measure_03
        )
    }

    /**
     * The presenter is the same SettingsPresenter instance that the viewModel delegate provides.
     */
    override val presenter: SettingsPresenter get() = viewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(layout.fragment_parent_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding?.run {
            // Shift the toolbar down by the status bar inset on top of its original margin
            val defaultMargin = (toolbar.layoutParams as? MarginLayoutParams)?.topMargin ?: 0
            // The margin is rebuilt from the margin captured once, so repeated inset passes don't
            // add up: with a margin of 8 and an inset of 24 it stays 32 each time. The insets are
            // returned as they came in.
            toolbar.setOnApplyWindowInsetsListener { _, insets ->
                (toolbar.layoutParams as MarginLayoutParams).run {
                    topMargin = defaultMargin + insets.systemWindowInsetTop
                    toolbar.layoutParams = this
                }
                insets
            }
            toolbar.navigationIcon
            // These listeners only forward clicks; the presenter decides what happens and calls
            // back into this view.
            toolbar.setNavigationOnClickListener {
                presenter.onClickBack()
            }
            voiceItemView.setOnClickListener {
                presenter.onClickVoice()
            }
            emailItemView.setOnClickListener {
                presenter.onClickEmailSettings()
            }
            distanceUnitItemView.setOnClickListener {
                presenter.chooseDistanceUnit()
            }
            deleteAccountItemView.setOnClickListener {
                presenter.deleteAccount()
            }
            notificationManagement.setOnClickListener {
                presenter.manageNotifications()
            }
            mtsEnterItemView.setOnClickListener {
                presenter.onMtsEnterClicked()
            }
        }
    }

    /**
     * An unset email gets an empty-state description; a confirmed email shows the address with no
     * arrow; any other status gets the not-confirmed title with the address. Only the confirmed
     * case hides the arrow.
     */
    override fun setEmailData(status: AuthManager.RegistrationStatus, email: String) {
        binding?.emailItemView?.also { emailItemView ->
            if (status == AuthManager.RegistrationStatus.EMAIL_NOT_SET) {
                emailItemView.setTitle(R.string.cross_auth_units_email_title)
                emailItemView.setDescription(R.string.cross_auth_units_email_empty)
            } else if (status == AuthManager.RegistrationStatus.EMAIL_CONFIRMED) {
                emailItemView.setTitle(R.string.cross_auth_units_email_title)
                emailItemView.setDescription(email)
                emailItemView.setArrowVisible(false)
                // Returning here skips the setArrowVisible(true) call below.
                return@also
            } else {
                emailItemView.setTitle(R.string.cross_auth_email_not_confirmed)
                emailItemView.setDescription(email)
            }
            emailItemView.setArrowVisible(true)
        }
    }

    override fun showDistanceUnit(distanceUnit: DistanceUnit) {
        binding?.distanceUnitItemView?.also { distanceUnitItemView ->
            distanceUnitItemView.setDescription(
                distanceUnitLabels[distanceUnit]!!
            )
        }
    }

    /**
     * The row and its divider switch together, and GONE removes both from the layout.
     */
    override fun setVoiceHelperVisibility(isVisible: Boolean) {
        binding?.voiceItemView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.voiceAssistantBottomDivider?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showEmailScreen() {
        // 14 is the screen type of the email confirmation screen
        BackwardCompatibilityUtils.showScreen(requireContext(), 14)
    }

    override fun showNotificationManagementScreen() {
        // With no navigator set, nothing opens.
        navigatorHolder.navigator?.showScreen(NotificationManagementFragment.newInstance())
    }

    override fun showMtsJunior(type: MtsJuniorType) {
        // The operators' MTS screen launches by its own targets; the settings entry comes from the profile.
        val target = LaunchTarget.values().firstOrNull { it.name == type.name } ?: LaunchTarget.DEFAULT_DEEPLINK
        startActivity(MtsActivity.newIntent(requireContext(), target, EntryPoint.PROFILE, null))
    }

    override fun showMtsEnter(show: Boolean) {
        binding?.mtsEnterItemView?.visibility = if (show) View.VISIBLE else View.GONE
        binding?.mtsEnterDivider?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun chooseDistanceUnit(currentDistanceUnit: DistanceUnit) {
        // Each variant carries the unit's toString() as its token. Imperial is listed first, then
        // Metric.
        var variants = listOf(
            WSelectorActivity.Variant(
                DistanceUnit.Imperial.toString(),
                distanceUnitLabels[DistanceUnit.Imperial]!!
            ),
            WSelectorActivity.Variant(
                DistanceUnit.Metric.toString(),
                distanceUnitLabels[DistanceUnit.Metric]!!
            )
        )
        // This token matches one variant's token, which marks the current unit as selected.
        val selectedVariantToken = currentDistanceUnit.toString()
        val intent = Intent(context, WSelectorActivity::class.java)
        intent.putParcelableArrayListExtra("EXTRA_VARIANTS", ArrayList(variants))
        intent.putExtra("EXTRA_SELECTED", selectedVariantToken)
        intent.putExtra("EXTRA_HEADER", R.string.selector_header_measures)
        // onActivityResult only handles the result when this same request code comes back.
        startActivityForResult(intent, 73)
    }

    /**
     * This toggles only the notification row. Unlike the voice and MTS rows, it has no divider
     * here.
     */
    fun setRowVisible(isVisible: Boolean) {
        binding?.notificationManagement?.run {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 73 is the request code of the distance unit selector
        if (requestCode == 73 && resultCode == Activity.RESULT_OK) {
            val variant = data?.getParcelableExtra<WSelectorActivity.Variant>("EXTRA_VARIANT")
            // A missing intent or a missing variant extra leaves the setting unchanged.
            variant ?: return
            // valueOf needs the token to be an exact constant name and throws
            // IllegalArgumentException otherwise. This works only while the toString() tokens set
            // in chooseDistanceUnit match those names.
            presenter.onDistanceUnitSelected(DistanceUnit.valueOf(variant.value))
        }
    }
}
