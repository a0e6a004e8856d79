/*
 * Edits a child's center contact. attachView wires the label and phone listeners and shows the
 * stored center contact. Each keystroke updates the shared label and phone fields and toggles the
 * save button. saveCenter writes them into the first phone slot and sends the role and encoded
 * phone list together. On success the local child settings are updated and screen 42 opens with an
 * invite; on failure a tracked event and an error dialog follow.
 */
package unnamed

import org.nordatra.app.classes.WContact

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child
import org.nordatra.strings.R

class ChildSettingsPresenter(
    dependency: Dependency,
    private val childerUtils: ChildRepository2,
    private val repository: WatchRepository2,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter<ChildSettingsView2>(dependency) {

    private var label: String = ""
    private var phone: String = ""

    private val labelListener: (String) -> Unit = { text ->
        setLabel(text)
        refreshSaveState()
    }

    private val phoneListener: (String) -> Unit = { text ->
        setPhone(text)
        refreshSaveState()
    }

    /**
     * Returns silently when the child has no id. Example: contacts [A, B] with label L and phone P
     * become [(L,P), B]; an empty list becomes [(L,P)].
     */
    fun saveCenter() {
        val child = childerUtils.getChild()
        if (child.childId == null) {
            return
        }
        val contacts = WatchSettingsHelper.getPhones(child)
        // The first contact slot is reserved for the center number
        if (contacts.size > 0) {
            contacts.removeAt(0)
        }
        contacts.add(0, WContact(label, phone))
        saveChildSettings(child, WatchSettingsHelper.encodeContacts(contacts))
    }

    private fun refreshSaveState() {
        updateSaveButton()
    }

    private fun handleSaveError() {
        getTracker().track(AnalyticsEvent.Empty("watch_settings_v2_main_save_request_error"))
        getView()?.hideLoading()
        getNavigator()?.showDialogById(
            6, ErrorDialogData(
                ErrorDialogText(
                    resourceWrapper.getString(R.string.watches_error_add_contact),
                    resourceWrapper.getString(R.string.watches_explanation_add_contact_error)
                )
            )
        )
    }

    private fun setPhone(str: String) {
        phone = str
    }

    private fun setLabel(str: String) {
        label = str
    }

    private fun saveChildSettings(child: Child, value: String) {
        // Both requests must succeed; their results are not used
        val result = qjb.O(
            repository.setWatchRole(
                child.childId,
                phone,
                "CENTER"
            ),
            repository.setPhoneNumbers(child.childId, value)
        ) { _: Boolean, _: Boolean -> true }
        // The first callback runs saveContacts with the same encoded value, and the second shows
        // the error dialog.
        result.J(RxSchedulers.io()).z(RxSchedulers.main()).H(
            { saveContacts(value) },
            { handleSaveError() }
        )
    }

    private fun updateSaveButton() {
        // Example: label "Mom" with phone "  " keeps save disabled.
        getView()?.setSaveEnabled(label.isNotBlank() && phone.isNotBlank())
    }

    private fun saveContacts(value: String) {
        getTracker().track(AnalyticsEvent.Empty("watch_settings_v2_main_save_request"))
        getView()?.hideLoading()
        // Stores the typed phone as the only center number on a freshly fetched child.
        WatchSettingsHelper.setCenterNumbers(childerUtils.getChild(), arrayOf(phone))
        WatchSettingsHelper.setPhones(childerUtils.getChild(), value)
        getNavigator()?.openScreenWithArguments(42, ArgsHolder(ParentInvite(phone, label)))
    }

    private fun loadCenterContact() {
        val child = childerUtils.getChild()
        val centerNumber = child.getSetting("centerCENTER")
        // Leaves the form untouched when no center number is stored.
        if (centerNumber.isNullOrBlank()) {
            return
        }
        val contacts = WatchSettingsHelper.getPhones(child)
        // The name is empty when no stored contact's phone matches the center number exactly.
        val centerName = contacts.find { it.phone == centerNumber }?.name.orEmpty()
        getView()?.setCenterContact(centerNumber, centerName)
    }

    override fun attachView(view: ChildSettingsView2) {
        super.attachView(view)
        view.initViews()
        // loadCenterContact does not assign label or phone itself, so they change only through
        // these listeners.
        view.setListeners(labelListener, phoneListener)
        loadCenterContact()
    }
}
