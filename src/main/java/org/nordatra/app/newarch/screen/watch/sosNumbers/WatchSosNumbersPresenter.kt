/*
 * Lets the user choose SOS numbers for the selected child's watch from the child's phonebook. On
 * attach, the first phonebook entry is set aside as the center phone. The remaining entries become
 * checkable items, pre-checked when they match a stored SOS setting. On next, the center phone and
 * the checked numbers are sent as SOS1 to SOS3 through merged requests. When all of them complete,
 * the numbers are saved locally and the flow moves on; any error shows an error screen instead.
 */
package org.nordatra.app.newarch.screen.watch.sosNumbers

import io.reactivex.Single

import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.WContact
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.base.list.interfaces.Item
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenArguments
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenCloseButtonArgs
import org.nordatra.app.newarch.screen.sealedScreens.status.SealedStatusArguments
import org.nordatra.app.newarch.screen.watch.sosNumbers.content.SosNumbersContactItem
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.app.utils.experiments.FamilyExperiment
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import unnamed.OnboardingStep
import unnamed.ScreenArgs

class WatchSosNumbersPresenter(
    dependency: BasePresenterDependency,
    private val childerUtils: ChildrenUtils,
    private val repository: WatchRepository,
    private val resourceWrapper: ResourceWrapper,
    private val familyExperiment: FamilyExperiment
) : BasePresenter<WatchSosNumbersContract.View>(dependency), WatchSosNumbersContract.Presenter {

    /**
     * Phonebook entries minus the first. It is filled only while empty, so attaching again reuses
     * the list instead of duplicating it.
     */
    private val contacts = mutableListOf<WContact>()
    /**
     * The first phonebook entry. It stays null when the phonebook is empty, and onClickNext then
     * returns without doing anything.
     */
    private var currentCenterPhone: WContact? = null

    override fun attach(view: WatchSosNumbersContract.View) {
        super.attach(view)
        view.setClickListeners()
        val selectedChild = childerUtils.getSelectedChild()
        val contactsFromPhoneBook = UserSettings.getPhonebook(selectedChild)

        setCenterNumberInfo(selectedChild, contactsFromPhoneBook, view)

        attachContactsToAdapter(contactsFromPhoneBook, selectedChild, view)

        view.setSosNumbersAvailabilityInfo()
    }

    private fun setCenterNumberInfo(
        child: Child,
        contactsFromPhoneBook: List<WContact>,
        view: WatchSosNumbersContract.View
    ) {
        val stringCenterNumber = child.getSetting("centerCENTER")
        // Shown only for a non-blank setting. The name comes from the phonebook entry with the
        // same phone, or is empty when no entry matches.
        if (!stringCenterNumber.isNullOrBlank()) {
            val contact = contactsFromPhoneBook.firstOrNull { it.phone == stringCenterNumber }
            val name = contact?.name ?: ""
            view.setCenterPhone(stringCenterNumber, name)
        }
    }

    private fun attachContactsToAdapter(
        contactsFromPhoneBook: List<WContact>,
        child: Child,
        view: WatchSosNumbersContract.View
    ) {
        if (contacts.isEmpty()) {
            initializeItemsWithoutCenterPhone(contactsFromPhoneBook)
        }
        // Unset slots may be null, and a null slot never counts as a match below.
        val sosContacts = mutableListOf<String?>().apply {
            add(child.getSetting("numberSOS1"))
            add(child.getSetting("numberSOS2"))
            add(child.getSetting("numberSOS3"))
        }
        // Each item's callback refreshes the SOS availability info on the view.
        val items = contacts.map {
            SosNumbersContactItem(it.name, it.phone, sosContacts.firstOrNull { sosPhone -> sosPhone == it.phone } != null) {
                view.setSosNumbersAvailabilityInfo()
            }
        }
        if (items.isNotEmpty()) {
            view.showAvailabilityInfo()
        }
        items.forEach { item ->
            if (sosContacts.any { it != null && it == item.number }) {
                item.setChecked(true)
            }
        }
        view.attachItemsToAdapter(items)
    }

    private fun initializeItemsWithoutCenterPhone(contactsFromPhoneBook: List<WContact>) {
        contacts.addAll(contactsFromPhoneBook)

        // Example: a phonebook of [A, B, C] makes A the center phone and leaves [B, C] as
        // selectable items.
        if (contacts.size > 0) {
            currentCenterPhone = contacts[0]
            contacts.removeAt(0)
        }
    }

    override fun onClickNext(list: List<Item>?) {
        val currentCenterPhone = currentCenterPhone ?: return

        view?.showProgress()

        val selectedChild = childerUtils.getSelectedChild()

        // list must be non-null and hold only SosNumbersContactItem, as built in
        // attachContactsToAdapter, or the cast fails.
        @Suppress("UNCHECKED_CAST")
        val contactList = (list as List<SosNumbersContactItem>)
            .filter { it.isChecked }
            .map { it.number }
            .toMutableList()

        // The center phone always goes first, so it becomes SOS1. With center A and checked B and
        // C, the list is [A, B, C], mapped to SOS1, SOS2 and SOS3.
        contactList.add(0, currentCenterPhone.phone) //CENTER
        // Throws if the selected child has no id.
        val childId = selectedChild.childId!!

        val first = repository.setSosNumbers(childId, contactList[0], "SOS1")
        // A request is created only for a slot that has a number, so with just the center phone
        // only SOS1 is sent.
        val second = if (contactList.size > 1) repository.setSosNumbers(childId, contactList[1], "SOS2") else null
        val third = if (contactList.size > 2) repository.setSosNumbers(childId, contactList[2], "SOS3") else null

        apiRequests(first, second, third, contactList, selectedChild)
    }

    private fun apiRequests(
        firstRequest: Single<Boolean>,
        secondRequest: Single<Boolean>?,
        thirdRequest: Single<Boolean>?,
        sosNumbers: MutableList<String>,
        child: Child
    ) {
        // merge subscribes to every request. The emitted Booleans are ignored: completion of all
        // requests or the first error decides the outcome.
        Single
            .merge(listOf(firstRequest, secondRequest, thirdRequest).filterNotNull())
            .subscribeOn(LocalSchedulers.networking())
            .observeOn(LocalSchedulers.mainThread())
            .subscribe(
                {},
                {
                    handleOnError()
                },
                { handleOnNext(sosNumbers, child) }
            )
    }

    private fun handleOnError() {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_sos_numbers_set_error"))
        view?.hideProgress()
        navigator?.showDialog(
            6,
            ErrorScreenArguments(
                ErrorScreenCloseButtonArgs(
                    resourceWrapper.getString(R.string.watches_error_add_contact),
                    resourceWrapper.getString(R.string.watches_explanation_add_contact_error)
                )
            )
        )
    }

    private fun handleOnNext(
        sosNumbers: MutableList<String>,
        child: Child
    ) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_sos_numbers_set_success"))

        view?.hideProgress()

        // Unfilled slots stay empty strings, so [A, B] is stored as [A, B, ""].
        val sos = arrayOf<String?>("", "", "")
        sosNumbers.forEachIndexed { index, s -> sos[index] = s }
        UserSettings.setSosNumbers(child, sos)
        // Both branches open screen 40; only the onboarding step differs by experiment group.
        if (familyExperiment.currentUserIsAim()) {
            navigator?.showScreen(
                40,
                SealedStatusArguments(
                    ScreenArgs(OnboardingStep.FAMILY_ADD_KID_COMPLETE)
                )
            )
        } else {
            navigator?.showScreen(
                40,
                SealedStatusArguments(
                    ScreenArgs(OnboardingStep.WATCH_COMPLETE)
                )
            )
        }
    }
}
