/*
 * Runs a bottom sheet that gets a phone number from the device contacts and hands it to the
 * presenter. The action button forwards to the presenter, which calls back onPermissionClick. A
 * READ_CONTACTS check then opens the contact picker, shows an explanation dialog, or only records
 * an analytics event. The picker result returns through onActivityResult under a private request
 * code. The first row at the returned URI is then read and its "data1" value passed to
 * pickChildPhone. The binding exists only between onCreateContentView and onDestroyView.
 */
@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package org.nordatra.app.newarch.screen.phonecall.onboarding

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import org.nordatra.analytics.domain.AnalyticsTracker
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.databinding.FragmentCallOnboardingBinding
import org.nordatra.base.mvp.BaseMvpFullBottomSheetFragment
import org.nordatra.styles.parent.R
import unnamed.AppConfig
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.CallOnboardingPresenter
import unnamed.CallOnboardingView
import unnamed.ChoiceState
import unnamed.CodeDialog
import unnamed.PermissionHelper
import unnamed.UiState2
import org.koin.android.ext.android.getKoinScope
import org.koin.androidx.viewmodel.resolveViewModel
import timber.log.Timber

internal class CallOnboardingFragment : BaseMvpFullBottomSheetFragment<CallOnboardingView, CallOnboardingPresenter>(
    darkBgId = R.id.darkBg,
    containerLayoutId = R.layout.layout_bottomsheet_dialog_container_parent,
    behaviorViewId = R.id.behaviorView
), CallOnboardingView {

    /**
     * This AppPreferences instance is what PermissionHelper.checkPermission receives alongside the
     * fragment.
     */
    private val permissionRequester: AppPreferences by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(AppPreferences::class, null, null)
    }
    private val analytics: AnalyticsTracker by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(AnalyticsTracker::class, null, null)
    }
    /**
     * Used only to insert the app name into the permission explanation text.
     */
    private val resourceProvider: AppConfig by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
        getKoinScope().get(AppConfig::class, null, null)
    }

    public override val presenter: CallOnboardingPresenter by lazy(LazyThreadSafetyMode.NONE) {
        resolveViewModel(
            CallOnboardingPresenter::class,
            viewModelStore,
            extras = defaultViewModelCreationExtras,
            qualifier = null,
            scope = getKoinScope(),
            parameters = null,
        )
    }

    /**
     * Assigned when the content view is bound and nulled when the view is destroyed, so safe-call
     * uses do nothing outside that window.
     */
    private var binding: FragmentCallOnboardingBinding? = null

    override fun getLayoutId(): Int = org.nordatra.app.R.layout.fragment_call_onboarding

    override fun onCreateContentView(view: View) {
        binding = FragmentCallOnboardingBinding.bind(view)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.actionButton?.setOnClickListener(::onNextClick)
    }

    private fun requestContactsPermission() {
        // Each UiState2 result takes its own path. Primary opens the picker at once. Tertiary
        // shows a confirm dialog with the explanation string. Secondary only tracks a
        // "permission_for_contacts" event tagged with place "main_screen".
        when (PermissionHelper.checkPermission(this, permissionRequester, Manifest.permission.READ_CONTACTS)) {
            is UiState2.Primary -> pickContact()
            is UiState2.Tertiary -> {
                AppUtils.showConfirmDialog(
                    requireActivity(),
                    activity?.getString(
                        // The app's name for explanationArg is a guess.
                        org.nordatra.strings.R.string.call_permission_expl_new, resourceProvider.getAppName()
                    ).orEmpty()
                )
            }
            is UiState2.Secondary -> {
                analytics.track(AnalyticsEvent.Map("permission_for_contacts", mapOf("permission_place" to "main_screen")))
            }
        }
    }

    /**
     * The request code and permissions are not checked, so any permission result reaching this
     * fragment is judged from grantResults alone. Active does nothing and Inactive opens the
     * picker.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        when (PermissionHelper.resultOf(grantResults)) {
            is ChoiceState.Active -> Unit

            is ChoiceState.Inactive -> pickContact()
        }
    }

    override fun onPermissionClick() {
        requestContactsPermission()
    }

    override fun showAlert(title: Int, message: Int) {
        CodeDialog.showInfo(requireActivity(), title, message)
    }

    private fun pickContact() {
        try {
            // Picking from the phone data URI returns a URI to one phone-number row, which
            // readContact then queries.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(intent, contactPickerRequest)
        } catch (e: Throwable) {
            Timber.tag(CallOnboardingFragment::class.java.simpleName).e(e)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only the picker's code is handled here, and any other code goes to super. A cancelled
        // pick, or an OK result without a data URI, is ignored.
        when (requestCode) {
            contactPickerRequest -> when (resultCode) {
                Activity.RESULT_OK -> {
                    data?.data?.let(::readContact)
                }
            }
            else -> super.onActivityResult(requestCode, resultCode, data)
        }
    }

    private fun readContact(data: Uri) {
        // A null projection returns all columns of the picked row. The cursor is null when the
        // fragment has no activity or the query yields none.
        val cursor = activity?.contentResolver?.query(
            data,
            null,
            null,
            null,
            null
        )

        cursor?.let {
            // Only the first row is read. An empty cursor sends nothing to the presenter, and the
            // cursor is closed in both cases.
            if (it.moveToFirst()) {
                // "data1" holds the phone number of the picked contact row
                val name = it.getString(it.getColumnIndex("data1"))
                presenter.pickChildPhone(name)
            }

            it.close()
        }

    }

    private fun onNextClick(@Suppress("UNUSED_PARAMETER") view: View) {
        presenter.onAddButtonClick()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared after super so no view references outlive the destroyed view.
        binding = null
    }

    companion object {
        /**
         * Must match the code passed to startActivityForResult so the picker's result is
         * recognised in onActivityResult.
         */
        private const val contactPickerRequest = 124

        fun newInstance(): CallOnboardingFragment = CallOnboardingFragment()
    }
}
