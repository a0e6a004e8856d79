package org.nordatra.app.newarch.screen.settings.root.presentation

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import org.nordatra.app.R.layout
import org.nordatra.app.activityes.launcher.LauncherActivity
import org.nordatra.app.activityes.wsettings.WSelectorActivity
import org.nordatra.base.mvp.BaseMvpFragment
import org.nordatra.strings.R
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.AccountRestorer
import unnamed.ActivityLauncher
import unnamed.DistanceUnit
import unnamed.EmailInfo
import unnamed.SettingsBinding
import unnamed.SettingsItem
import unnamed.SettingsPresenter
import unnamed.SettingsView
import unnamed.viewBinding

/**
 * Settings screen view that forwards row clicks to the presenter and renders the state it pushes
 * back.
 */
class SettingsFragment :
    BaseMvpFragment<SettingsView, Any>(),
    SettingsView {

    private val binding by viewBinding(SettingsBinding::bind)

    private val viewModel: SettingsPresenter by viewModel()
    private val navigator: AccountRestorer by inject()

    companion object {
        fun create(): SettingsFragment = SettingsFragment()

        // Each DistanceUnit must have an entry here, because the row description and the selector
        // both read labels with !!.
        private val distanceUnitLabels = mapOf(
            DistanceUnit.Metric to R.string.settings_measure_02,
            DistanceUnit.Imperial to R.string.settings_measure_03
        )
    }

    override fun getPresenter(): SettingsPresenter = viewModel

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
            toolbar.setOnApplyWindowInsetsListener { _, insets ->
                (toolbar.layoutParams as MarginLayoutParams).run {
                    // defaultMargin is read once outside the listener, so repeated inset
                    // dispatches don't stack. For example, an 8 px margin with a 24 px inset
                    // always gives 32, not 56 on the second pass.
                    topMargin = defaultMargin + insets.systemWindowInsetTop
                    toolbar.layoutParams = this
                }
                // The insets are returned unconsumed so other views still receive them.
                insets
            }
            toolbar.navigationIcon
            toolbar.setNavigationOnClickListener {
                getPresenter().onRouterClicked()
            }
            voiceItemView.setOnClickListener {
                getPresenter().onVoiceAssistantClicked()
            }
            emailItemView.setOnClickListener {
                getPresenter().onPremiumIconClicked()
            }
            distanceUnitItemView.setOnClickListener {
                getPresenter().onProfileClicked()
            }
            deleteAccountItemView.setOnClickListener {
                getPresenter().onDeleteAccountClicked()
            }
            notificationManagement.setOnClickListener {
                getPresenter().onSupportClicked()
            }
            mtsEnterItemView.setOnClickListener {
                getPresenter().onMtsEnterClicked()
            }
            settingsPremiumIconSwitcher.setOnCheckedChangeListener { _, isChecked ->
                getPresenter().onPremiumIconToggled(isChecked)
            }
        }
    }

    override fun showEmail(email: EmailInfo?) {
        binding?.emailItemView?.also { emailItemView ->
            if (email == null) {
                emailItemView.setTitle(R.string.cross_auth_units_email_title)
                emailItemView.setDescription(R.string.cross_auth_units_email_empty)
            } else if (email.isConfirmed) {
                emailItemView.setTitle(R.string.cross_auth_units_email_title)
                emailItemView.setDescription(email.address)
                emailItemView.setArrowVisible(false)
                // A confirmed email returns early to keep the arrow hidden. The other two branches
                // fall through and show it.
                return@also
            } else {
                emailItemView.setTitle(R.string.cross_auth_email_not_confirmed)
                emailItemView.setDescription(email.address)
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

    override fun setSwitchChecked(isChecked: Boolean) {
        // The switch row is only made visible once a checked state is supplied.
        binding?.settingsPremiumIcon?.visibility = View.VISIBLE
        binding?.settingsPremiumIconSwitcher?.isChecked = isChecked
    }

    override fun setSectionVisible(isVisible: Boolean) {
        binding?.voiceItemView?.visibility = if (isVisible) View.VISIBLE else View.GONE
        binding?.voiceAssistantBottomDivider?.visibility = if (isVisible) View.VISIBLE else View.GONE
    }

    override fun showDialog() {
        ActivityLauncher.launch(requireContext(), 54)
    }

    override fun openLauncher() {
        // LauncherActivity is started only from inside the restoreAccount callback.
        navigator.restoreAccount {
            LauncherActivity.start(requireContext())
        }
    }

    override fun showItem(show: Boolean, item: SettingsItem) {
        binding?.mtsEnterItemView?.also { mtsEnterItemView ->
            mtsEnterItemView.visibility = if (show) View.VISIBLE else View.GONE
            mtsEnterItemView.setTitle(item.title)
            mtsEnterItemView.setDescription(item.description)
        }
        binding?.mtsEnterDivider?.visibility = if (show) View.VISIBLE else View.GONE
    }

    override fun openDistanceUnitSelector(currentDistanceUnit: DistanceUnit) {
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
        // Variant ids use the same toString() tokens, so this value matches one of them.
        val selectedVariantToken = currentDistanceUnit.toString()
        val intent = Intent(context, WSelectorActivity::class.java)
        intent.putParcelableArrayListExtra("EXTRA_VARIANTS", ArrayList(variants))
        intent.putExtra("EXTRA_SELECTED", selectedVariantToken)
        intent.putExtra("EXTRA_HEADER", R.string.selector_header_measures)
        // Request code 73 must match the check in onActivityResult.
        startActivityForResult(intent, 73)
    }

    override fun setRowVisible(isVisible: Boolean) {
        binding?.notificationManagement?.run {
            visibility = if (isVisible) View.VISIBLE else View.GONE
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // 73 is the request code of the distance unit selector
        if (requestCode == 73 && resultCode == Activity.RESULT_OK) {
            val variant = data?.getParcelableExtra<WSelectorActivity.Variant>("EXTRA_VARIANT")
            // A missing result intent or extra leaves the unit unchanged.
            variant ?: return
            // The id round-trips the toString() token set in openDistanceUnitSelector, and valueOf
            // throws if it names no DistanceUnit constant.
            getPresenter().onDistanceUnitChanged(DistanceUnit.valueOf(variant.id))
        }
    }
}
