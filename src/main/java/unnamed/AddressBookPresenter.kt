/*
 * Manages a watch address book screen. On attach it reads the child's stored phone list, shows the
 * center number and the list, and keeps the first stored entry aside as currentContact. Adds and
 * deletes edit the in-memory contacts list, after which saveNextContact encodes the list with
 * currentContact in front and sends it through the repository. Success updates the child's local
 * settings and failure shows an error dialog. Saving needs attachView to have set currentContact
 * first, or it returns without doing anything.
 */
package unnamed

import org.nordatra.app.classes.WContact

import androidx.fragment.app.Fragment
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.family.parent.Child
import org.nordatra.strings.R

class AddressBookPresenter(
    dependency: Dependency,
    private val childUtils: ChildRepository2,
    private val repository: WatchRepository2,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter<ContactsView>(dependency) {
    /**
     * Stored entries without currentContact, which is removed in loadContacts and only put back in
     * front while encoding.
     */
    private val contacts: MutableList<WContact> = mutableListOf()
    /**
     * Set by setPendingResultHandler and used at most once by onTargetFragmentResult.
     */
    private var fragmentResultCallback: ((Fragment) -> Unit)? = null
    private var currentContact: WContact? = null

    override fun attachView(view: ContactsView) {
        super.attachView(view)
        view.showError()
        view.openDialer()
        val child = childUtils.getChild()
        val phoneBook = WatchSettingsHelper.getPhones(child)
        // Takes the name from the raw phoneBook, so it also finds the entry that loadContacts
        // later moves into currentContact.
        restoreCenterNumber(child, phoneBook, view)
        bindPhoneBook(phoneBook, view)
    }

    fun setPendingResultHandler(reqCode: Int, args: ContactEntry) {
        // Opens the permission screen only once the target fragment arrives, unlike
        // onPickContactWithoutPermission, which opens it at once.
        fragmentResultCallback = {
            router?.openScreenWithArguments(44, DialerPermissionScreen(args, it, reqCode))
        }
    }

    /** Передаёт целевой фрагмент отложенному обработчику, если он задан, и сбрасывает его. */
    fun onTargetFragmentResult(targetFragment: Fragment) {
        fragmentResultCallback?.invoke(targetFragment)
        fragmentResultCallback = null
    }


    fun addContact(args: ContactEntry) {
        val contact = WContact(args.name, args.number)
        // Entries with a phone number already in the list are ignored, so nothing is shown or
        // saved for them.
        if (contacts.firstOrNull { it.phone == contact.phone } == null) {
            val item = ContactItem(contact.name, contact.phone, ::deleteContact)
            contacts += contact
            view?.showItem(item)
            saveNextContact()
        }
    }

    fun requestContactsPermission() {
        router?.popBackStackTo(43)
    }

    fun onPickContactWithoutPermission(reqCode: Int, args: ContactEntry, target: Fragment) {
        tracker.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_pick_contact_without_permission"))
        router?.openScreenWithArguments(44, DialerPermissionScreen(args, target, reqCode))
    }


    private fun bindPhoneBook(
        phoneBook: List<WContact>, view: ContactsView
    ) {
        // Loads only into an empty list, so attaching again does not add the stored entries twice.
        if (contacts.isEmpty()) {
            loadContacts(phoneBook)
        }

        view.showItems(
            contacts.map {
                ContactItem(it.name, it.phone, ::deleteContact)
            })
        // The check is strict, so it fires at nine or more shown entries, not at eight.
        if (contacts.size > 8) {
            view.dismiss()
        }
    }

    private fun loadContacts(phoneBook: List<WContact>) {
        contacts += phoneBook
        if (contacts.size > 0) {
            // For a stored list [A, B, C], currentContact becomes A and contacts holds [B, C].
            currentContact = contacts.removeAt(0)
        }
    }

    private fun restoreCenterNumber(
        child: Child, phoneBook: List<WContact>, view: ContactsView
    ) {
        val centerNumber = child.getSetting("centerCENTER")
        // A missing or blank setting shows nothing, and an unmatched number is shown with an empty
        // name.
        if (centerNumber != null && centerNumber.isNotBlank()) {
            view.showContact(
                centerNumber, phoneBook.firstOrNull { it.phone == centerNumber }?.name
                    ?: ""
            )
        }
    }

    private fun deleteContact(phone: String) {
        tracker.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_delete_contact_button"))
        // indexOfFirst gives -1 for an unknown phone; takeIf turns that into null, so nothing is
        // removed or saved.
        val index = contacts.indexOfFirst { it.phone == phone }.takeIf { it != -1 }
        index?.let {
            contacts.removeAt(it)
            view?.scrollTo(it)
            view?.showLoading()
            saveNextContact()
        }
    }




    private fun saveNextContact() {
        val contact = currentContact ?: return
        view?.showEmpty()
        // With contacts [B, C] and currentContact A, both strings are encoded from [A, B, C], and
        // removing index 0 afterwards leaves [B, C] again.
        contacts.add(0, contact)
        val names = WatchSettingsHelper.encodeContacts(contacts)
        val phones = WatchSettingsHelper.encodePhones(contacts)

        val child = childUtils.getChild()
        contacts.removeAt(0)
        saveContactsToChild(child, names, phones)
    }

    private fun saveContactsToChild(child: Child, names: String, phones: String) {
        // combineTrue ignores both results, so any success goes to onPhonesSaved with the encoded
        // names, and any error goes to showAddContactError.
        qjb.O(repository.setPhoneNumbers(child.childId, names),
            repository.setAllowedPhones(child.childId, phones),
            ::combineTrue
        ).J(RxSchedulers.io())
            .z(RxSchedulers.main())
            .H({ onPhonesSaved(names) }, { showAddContactError() })
    }

    private fun onPhonesSaved(phones: String) {
        tracker.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_set_success"))
        view?.hideLoading()
        // Stores currentContact's phone as the center number, which is null if it was never set.
        WatchSettingsHelper.setCenterNumbers(childUtils.getChild(), currentContact?.phone)
        WatchSettingsHelper.setPhones(childUtils.getChild(), phones)
    }

    private fun showAddContactError() {
        tracker.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_set_error"))
        view?.hideLoading()
        router?.showDialogById(
            6, ErrorDialogData(
                ErrorDialogText(
                    resourceWrapper.getString(R.string.watches_error_add_contact),
                    resourceWrapper.getString(R.string.watches_explanation_add_contact_error)
                )
            )
        )
    }
}

/**
 * Always returns true, whatever the two saves report.
 */
private fun combineTrue(a: Boolean, b: Boolean): Boolean = true
