/*
 * Edits the watch address book of the selected child. On attach it reads the stored phonebook and
 * shows the setting read under "centerCENTER" with a matching name. It keeps the first entry apart
 * as the parent contact and lists the rest. Adding a picked contact or deleting one updates the
 * contacts list and the view at the same index. It then sends the rebuilt phonebook and white-list
 * strings, with the parent prepended, through the repository. On success the phonebook is saved
 * locally; on failure an error dialog opens. Add-contact navigation can run at once or wait in a
 * pending action until checkNavigatorWaitAction supplies the target fragment.
 */
package org.nordatra.app.newarch.screen.watch.addressBook

import androidx.fragment.app.Fragment
import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.WContact
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenArguments
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenCloseButtonArgs
import org.nordatra.app.newarch.screen.watch.addContact.WatchAddContactArgs
import org.nordatra.app.newarch.screen.watch.addContact.WatchAddContactArguments
import org.nordatra.app.newarch.screen.watch.addressBook.content.AddressBookContactItem
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils

class WatchAddressBookPresenter(
    dependency: BasePresenterDependency,
    private val childUtils: ChildrenUtils,
    private val repository: WatchRepository,
    private val resourceWrapper: ResourceWrapper
) : BasePresenter<WatchAddressBookContract.View>(dependency), WatchAddressBookContract.Presenter {

    /**
     * Listed contacts without the parent contact; their indices match the adapter items, which
     * removals rely on.
     */
    private val contacts: MutableList<WContact> = mutableListOf()
    /**
     * Stays null when the stored phonebook is empty. While it is null, edits change only the list
     * and the view, and nothing is sent or saved.
     */
    private var currentParentContact: WContact? = null
    /**
     * Holds at most one pending navigation, and it runs only once.
     */
    private var navigatorWaitAction: ((Fragment) -> Unit)? = null

    override fun attach(view: WatchAddressBookContract.View) {
        super.attach(view)
        view.setClickListeners()
        view.setCorrectTextToButton()
        val selectedChild = childUtils.selectedChild
        val contactsFromPhoneBook = UserSettings.getPhonebook(selectedChild)
        setCentralNumber(selectedChild, contactsFromPhoneBook, view)
        attachItemsToAdapter(contactsFromPhoneBook, view)
    }

    private fun setCentralNumber(
        child: Child,
        contactsFromPhoneBook: MutableList<WContact>,
        view: WatchAddressBookContract.View
    ) {
        val centerPhone = child.getSetting("centerCENTER")
        // The centre number is shown only when the setting is non-blank. Its name is empty when no
        // phonebook entry has the same phone.
        if (!centerPhone.isNullOrBlank()) {
            val name = contactsFromPhoneBook.find { it.phone == centerPhone }?.name.orEmpty()
            view.setCenterPhone(centerPhone, name)
        }
    }

    private fun attachItemsToAdapter(
        contactsFromPhoneBook: MutableList<WContact>,
        view: WatchAddressBookContract.View
    ) {
        // The list is filled only while it is empty, so a later attach keeps in-memory edits and
        // does not split off another parent.
        if (contacts.isEmpty()) {
            initializeItemsWithoutCenterPhone(contactsFromPhoneBook)
        }

        val items = contacts.map {
            AddressBookContactItem(it.name, it.phone, this::onClickDeleteContact)
        }
        view.attachItemsToAdapter(items)

        // For example, 9 listed contacts hide the add button, while 8 leave it shown.
        if (contacts.size > 8) {
            view.hideAddButton()
        }
    }

    // The first phonebook entry is kept apart as the parent contact and is not listed
    private fun initializeItemsWithoutCenterPhone(contactsFromPhoneBook: MutableList<WContact>) {
        contacts.addAll(contactsFromPhoneBook)
        if (contacts.isNotEmpty()) {
            currentParentContact = contacts.first()
            contacts.removeAt(0)
        }
    }

    private fun onClickDeleteContact(phone: String) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_delete_contact_button"))

        // Matches the first contact with this phone. If none matches (-1), nothing changes and
        // nothing is sent.
        val indexToRemove = contacts.indexOfFirst { it.phone == phone }
        if (indexToRemove != -1) {
            contacts.removeAt(indexToRemove)
            view?.removeItemAt(indexToRemove)
            // A removal always shows the add button again, whatever the count.
            view?.showAddButton()
            initDataForApiRequest()
        }
    }

    override fun fromPickContactFragment(args: WatchAddContactArgs) {
        val wContact = WContact(args.name, args.number)
        // A phone already in the list is ignored silently: nothing is added and nothing is sent.
        if (contacts.none { it.phone == wContact.phone }) {
            val addressBookContactItem = AddressBookContactItem(
                wContact.name,
                wContact.phone,
                this::onClickDeleteContact
            )
            contacts.add(wContact)
            view?.addItem(addressBookContactItem)
            if (contacts.size > 8) {
                view?.hideAddButton()
            }
            initDataForApiRequest()
        }
    }

    override fun onClickNext() {
        navigator?.showScreen(43)
    }

    private fun initDataForApiRequest() {
        currentParentContact?.let {
            view?.showProgress()
            // The parent contact goes first only for building the request strings
            contacts.add(0, it)
            val phonebook = UserSettings.phonebookToString(contacts)
            val whiteList = UserSettings.phonesToString(contacts)
            val selectedChild = childUtils.selectedChild
            // Taking the parent out again keeps the indices of contacts aligned with the view
            // items.
            contacts.removeAt(0)
            apiRequest(selectedChild, phonebook, whiteList)
        }
    }

    private fun apiRequest(child: Child, phonesPhoneBook: String, phonesWhiteList: String) {
        val setPhoneBookApi = repository.setPhoneBook(child.childId, phonesPhoneBook)
        val setWhiteListApi = repository.setWhiteList(child.childId, phonesWhiteList)

        // zip emits only when both calls succeed; their Boolean results are ignored. If either
        // call fails, the error branch runs once.
        Single.zip(setPhoneBookApi, setWhiteListApi, BiFunction<Boolean, Boolean, Boolean> { _, _ ->
            true
        })
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                { handleOnNext(phonesPhoneBook) },
                { handleOnError() }
            )
    }

    private fun handleOnNext(phonesPhoneBook: String) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_set_success"))
        view?.hideProgress()
        // Saves the parent's phone as the main number and the sent phonebook string. The
        // white-list string is not stored locally.
        UserSettings.setMainNumbers(childUtils.selectedChild, currentParentContact?.phone)
        UserSettings.setPhonebook(childUtils.selectedChild, phonesPhoneBook)
    }

    /**
     * On failure the local settings stay as they were, but the edited list remains in the view and
     * in contacts.
     */
    private fun handleOnError() {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_set_error"))
        view?.hideProgress()
        val title = resourceWrapper.getString(R.string.watches_error_add_contact)
        val desc = resourceWrapper.getString(R.string.watches_explanation_add_contact_error)
        navigator?.showDialog(
            6,
            ErrorScreenArguments(ErrorScreenCloseButtonArgs(title, desc))
        )
    }

    /**
     * Runs the pending action, if any, with the given fragment, then clears it so a second call
     * does nothing.
     */
    override fun checkNavigatorWaitAction(targetFragment: Fragment) {
        navigatorWaitAction?.invoke(targetFragment)
        navigatorWaitAction = null
    }

    /**
     * Defers navigation until a target fragment arrives through checkNavigatorWaitAction, and
     * replaces any earlier pending action.
     */
    override fun showAddContactFragmentWithNavigatorWaiting(reqCode: Int, args: WatchAddContactArgs) {
        navigatorWaitAction = {
            navigator?.showScreen(
                44,
                WatchAddContactArguments(args, it, reqCode)
            )
        }
    }

    /**
     * Unlike the deferred path, this one records an analytics event and navigates with the given
     * fragment at once.
     */
    override fun showAddContactFragmentInstantly(reqCode: Int, args: WatchAddContactArgs, target: Fragment) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_address_book_pick_contact_without_permission"))
        val data = WatchAddContactArguments(args, target, reqCode)
        navigator?.showScreen(44, data)
    }
}
