/*
 * Lets the user enter a name and phone number for the parent contact of the selected child's
 * watch, and saves them. On attach, the view gets click listeners and text watchers. The watcher
 * callbacks keep the presenter's two text fields current and toggle the save button. The view is
 * then prefilled from the child's stored setting and phonebook. Saving replaces the first
 * phonebook entry with the entered contact, then sends the central number and the serialized
 * phonebook as two requests. Local settings change and the address book screen opens only when
 * both requests succeed; any failure shows an error dialog instead.
 */
package org.nordatra.app.newarch.screen.watch.parentNumber

import io.reactivex.Single
import io.reactivex.functions.BiFunction
import org.nordatra.analytics.domain.model.AnalyticsEvent
import org.nordatra.app.R
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.WContact
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenArguments
import org.nordatra.app.newarch.screen.errorScreen.ErrorScreenCloseButtonArgs
import org.nordatra.app.newarch.screen.watch.addressBook.WatchAddressBookArgs
import org.nordatra.app.newarch.screen.watch.addressBook.WatchAddressBookArguments
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.component.KoinComponent

class WatchParentNumberPresenter(dependency: BasePresenterDependency,
                                 private val childerUtils: ChildrenUtils,
                                 private val repository: WatchRepository,
                                 private val resourceWrapper: ResourceWrapper) : BasePresenter<WatchParentNumberContract.View>(dependency),
        WatchParentNumberContract.Presenter, KoinComponent {

    /**
     * These mirror the latest text reported by the view's watchers. Both start empty, so the save
     * button stays disabled until each field gets non-blank input.
     */
    private var currentRoleText: String = ""
    private var currentParentNumber: String = ""

    override fun attach(view: WatchParentNumberContract.View) {
        super.attach(view)
        view.setClickListeners()
        view.setTextWatchers(nameCallback, numberCallback)
        // Prefill runs after the watchers are attached. The presenter's fields change only through
        // the watcher callbacks, so prefilled values reach them only if the view reports them that
        // way.
        setParentNumberFromChildSettings()
    }


    private val nameCallback: (String) -> Unit = {
        currentRoleText = it
        enableSaveBtnIfNeed()
    }

    private val numberCallback: (String) -> Unit = {
        currentParentNumber = it
        enableSaveBtnIfNeed()
    }

    private fun setParentNumberFromChildSettings() {
        val child = childerUtils.getSelectedChild()
        // Nothing is prefilled when the child has no value for this setting or the value is blank.
        // The name comes from an exact phone match in the phonebook and falls back to an empty
        // string, so a stored number missing from the phonebook is shown with an empty name.
        val parentNumber = child.getSetting("centerCENTER") ?: return
        if (parentNumber.isNotBlank()) {
            val userPhonebook = UserSettings.getPhonebook(child)
            val nameNumber = userPhonebook.firstOrNull {
                it.phone == parentNumber
            }
            val name = nameNumber?.name ?: ""
            view?.setValues(parentNumber, name)
        }
    }

    /**
     * Активация или деактивация кнопки сохранить
     * Кнопка активна, когда введены имя и номер пользователя.
     */
    private fun enableSaveBtnIfNeed() {
        view?.setBtnSaveIsEnabled(currentRoleText.isNotBlank() && currentParentNumber.isNotBlank())
    }

    /**
     * При клики на кнопку сохранить выполняются следующие запросы:
     *  - установка номера родителя в первый элемент телефонной книги
     *  - на телефонную книгу
     */
    fun onClickSaveBtn() {
        val selectedChild = childerUtils.getSelectedChild()
        // No request is made without a child id, and the non-null assertion in apiRequests depends
        // on this check.
        selectedChild.childId ?: return
        val userPhonebook = UserSettings.getPhonebook(selectedChild)
        // Slot 0 holds the parent contact: any existing first entry is dropped and the new contact
        // is inserted at index 0. For example, [A, B] becomes [new, B], and an empty phonebook
        // becomes [new].
        if (userPhonebook.size > 0) {
            userPhonebook.removeAt(0)
        }
        userPhonebook.add(0, WContact(currentRoleText, currentParentNumber))
        val str = UserSettings.phonebookToString(userPhonebook)
        apiRequests(selectedChild, str)
    }

    private fun apiRequests(child: Child, phonebook: String) {
        val childId = child.childId!!
        // zip subscribes to both requests and emits once both succeed, discarding their Boolean
        // results; if either fails, the error callback runs instead. The work runs on the
        // networking scheduler, and callbacks run on the main thread.
        Single.zip(
                repository.setCentralNumber(childId, currentParentNumber, "CENTER"),
                repository.setPhoneBook(childId, phonebook),
                BiFunction<Boolean, Boolean, Boolean> { _, _ -> true })
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
                .subscribe({ handleOnNext(phonebook) },
                        { handleOnError() })
    }

    private fun handleOnError() {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_main_save_request_error"))
        view?.hideProgress()
        navigator?.showDialog(6, ErrorScreenArguments(
                ErrorScreenCloseButtonArgs(
                        resourceWrapper.getString(R.string.watches_error_add_contact),
                        resourceWrapper.getString(R.string.watches_explanation_add_contact_error)
                )))
    }

    /**
     * Local settings are written only after the server accepted both changes. The entered number
     * becomes the sole main number, and the stored phonebook is the same serialized string that
     * was sent. The next screen receives the number and the role name.
     */
    private fun handleOnNext(phonebook: String) {
        analytics.track(AnalyticsEvent.Empty("watch_settings_v2_main_save_request"))
        view?.hideProgress()
        UserSettings.setMainNumbers(childerUtils.getSelectedChild(), arrayOf(currentParentNumber))
        UserSettings.setPhonebook(childerUtils.getSelectedChild(), phonebook)
        navigator?.showScreen(42,
                WatchAddressBookArguments(WatchAddressBookArgs(currentParentNumber, currentRoleText)))
    }
}
