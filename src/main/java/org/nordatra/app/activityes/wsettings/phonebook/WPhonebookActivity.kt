/*
 * Lets the user edit a child's phonebook: it loads the entries saved in UserSettings for the Child
 * passed in the intent, shows them in a RecyclerView, and adds, edits or removes them through
 * ContactDialog instances. Entries are either typed in or picked from the system contacts, and the
 * picked result comes back in onActivityResult under request code 1. Every change enables the
 * confirm button. Confirming encodes the list and sends it with ChildRequest off the main thread;
 * the success lambda given to handleResult stores it locally, returns RESULT_OK and finishes. The
 * contacts list is shared state that the adapter reads directly, so each change must be followed
 * by a notify call.
 */
package org.nordatra.app.activityes.wsettings.phonebook

import android.annotation.SuppressLint
import android.app.Activity
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.net.Uri
import android.os.Bundle
import android.provider.ContactsContract
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.strings.R as StringsR
import android.app.ProgressDialog
import com.google.android.material.appbar.MaterialToolbar
import org.koin.java.KoinJavaComponent
import org.nordatra.app.activityes.wsettings.holders.ContactHolder
import org.nordatra.app.databinding.ActivityWphonebookBinding
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.BundleDumper
import unnamed.ChildRequest
import org.nordatra.app.classes.WContact
import unnamed.ContactDialog
import unnamed.CrashReporter
import org.nordatra.app.classes.UserSettings
import unnamed.handleResult

class WPhonebookActivity : MasterActivity() {

    /**
     * The injection is lazy, so the interactor is resolved only when repository.value is read in
     * saveAndFinish.
     */
    private val repository = KoinJavaComponent.inject<ChildrenInteractor>(ChildrenInteractor::class.java)

    private lateinit var binding: ActivityWphonebookBinding
    private var child: Child? = null
    /**
     * Elements are nullable. filterValidContacts drops nulls before encoding, while the adapter
     * dereferences each row with !!.
     */
    private val contacts = ArrayList<WContact?>()

    /**
     * Stays null until the end of onCreate; addContact uses a safe call, so a refresh before then
     * is skipped.
     */
    private var adapter: ContactsAdapter? = null

    companion object {
        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            return Intent(context, WPhonebookActivity::class.java).apply {
                putExtra("EXTRA_CHILD", child)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a child there is nothing to load or save, so the activity finishes before the
        // binding is inflated.
        child = intent?.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child == null) {
            finish()
            return
        }
        // The loaded entries keep the order getPhonebook returns; sorting by name happens only in
        // addContact.
        contacts.addAll(UserSettings.getPhonebook(child!!))

        binding = ActivityWphonebookBinding.inflate(layoutInflater)
        setContentView(binding.root)

        findViewById<MaterialToolbar>(R.id.toolbar).setNavigationOnClickListener { finish() }

        val recyclerView = binding.recycler
        recyclerView.layoutManager = LinearLayoutManager(this)
        val adapter = ContactsAdapter()
        recyclerView.adapter = adapter

        recyclerView.isNestedScrollingEnabled = false

        binding.add.setOnClickListener {
            showAddContactDialog(null)
        }

        binding.confirm.setOnClickListener {
            saveContacts()
        }

        this.adapter = adapter
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // Matches the request code used by both attempts in pickContact.
            1 -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val contactData: Uri? = data.data
                    val projection = ArrayList<String>()
                    projection.add(ContactsContract.CommonDataKinds.Phone.NUMBER)
                    projection.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)
                    projection.add(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
                    try {
                        val cr: ContentResolver = contentResolver
                        val projectionArr = projection.toTypedArray()
                        // A null result Uri throws here, and the outer catch then falls back to
                        // the intent extras.
                        val cur: Cursor? = cr.query(contactData!!, projectionArr, null, null, null)
                        if (cur != null && cur.moveToFirst()) {
                            var name: String?
                            var phone: String?
                            // Prefer the normalized number, fall back to the number as entered
                            try {
                                // getColumnIndex gives -1 for a missing column, and getString(-1)
                                // throws; the catch turns that into null, so the plain NUMBER
                                // column is tried next.
                                phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER))
                            } catch (e: Exception) {
                                phone = null
                            }
                            if (phone == null) {
                                try {
                                    phone = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                                } catch (e: Exception) {
                                    phone = null
                                }
                            }
                            try {
                                name = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME))
                            } catch (e: Exception) {
                                name = null
                            }
                            // Missing parts become empty strings and can be filled in later
                            // through the edit dialog.
                            addContact(WContact(name ?: "", phone ?: ""), false)
                        }
                        cur?.close()
                    } catch (firstEx: Exception) {
                        // Fall back to a phone number passed in the result extras
                        var phone: String?
                        phone = data.getStringExtra("android.intent.extra.PHONE_NUMBER")
                        // The standard phone-number extra is tried first, then the other extra
                        // key.
                        if (phone == null || phone.isEmpty()) {
                            phone = data.getStringExtra("hb:extra.phones")
                        }
                        if (phone != null && phone.isNotEmpty()) {
                            addContact(WContact("", phone), false)
                        } else {
                            // When neither extra gives a number, the user sees a toast, the extras
                            // are logged, and the original query exception is recorded.
                            styleToast(StringsR.string.wsettings_77, 1).show()
                            CrashReporter.log("extras: " + BundleDumper.dump(data.extras))
                            CrashReporter.recordNonFatal(firstEx)
                        }
                    }
                }
            }
        }
    }

    /**
     * With edit set, the contact is already in the list and was changed in place, so it is only
     * re-sorted and redrawn, not added again.
     */
    fun addContact(contact: WContact, edit: Boolean) {
        enableSaveButton()
        if (!edit) contacts.add(contact)
        // A list of zero or one entries needs no sorting.
        if (contacts.size > 1) {
            contacts.sortWith(ContactComparator())
        }
        adapter?.notifyDataSetChanged()
    }

    fun showAddContactDialog(contact: WContact?) {
        // Slot 0 holds the name field and slot 1 the phone field. They are filled in initViews,
        // and the listener and dismiss read them with !!.
        val texts = arrayOfNulls<EditText>(2)
        val uw = object : ContactDialog(this) {
            override fun getLayoutId(): Int {
                return R.layout.dialog_add_wcontact
            }

            override fun initViews() {
                super.initViews()
                val cntBtn = findViewById<View>(R.id.contacts)
                cntBtn.setOnClickListener(this)

                texts[0] = findViewById(R.id.name)
                texts[1] = findViewById(R.id.phone)
                // When editing, the fields are prefilled and the cursor goes to the end of the
                // name. The pick button is hidden, so an edit can only be typed.
                if (contact != null) {
                    texts[0]?.setText(contact.name)
                    texts[0]?.setSelection(contact.name.length)
                    texts[1]?.setText(contact.phone)
                    cntBtn.visibility = View.GONE
                }

                setConfirmBackground(resources.getDrawable(R.drawable.bg_dialog_confirm_green))
                applyButtonStyles()
            }

            override fun onClick(v: View) {
                if (v.id == R.id.contacts) {
                    // The picked contact arrives later in onActivityResult as a new entry, so this
                    // dialog closes now.
                    pickContact()
                    dismiss()
                } else {
                    super.onClick(v)
                }
            }

            override fun isCustomLayout(): Boolean {
                return true
            }

            override fun dismiss() {
                // Both fields are passed so the keyboard is hidden whichever one had focus.
                MasterActivity.hideKeyboard(context, texts[0]!!.windowToken)
                MasterActivity.hideKeyboard(context, texts[1]!!.windowToken)
                super.dismiss()
            }
        }
        uw.setTitle(if (contact != null) StringsR.string.wsettings_30 else StringsR.string.wsettings_23)
        uw.show()
        uw.setListener(object : ContactDialog.DialogListener {
            override fun onCancel(dialog: ContactDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: ContactDialog) {
                // The name is checked before the phone. Returning early leaves the dialog open for
                // correction.
                val empty1 = texts[0]!!.length() == 0
                if (empty1) {
                    styleToast(StringsR.string.wsettings_26, 0).show()
                    return
                }

                val empty2 = texts[1]!!.length() == 0
                if (empty2) {
                    styleToast(StringsR.string.wsettings_27, 0).show()
                    return
                }
                // The same object stays in the list, so changing its fields and calling addContact
                // with edit set avoids a duplicate.
                if (contact != null) {
                    contact.name = texts[0]!!.text.toString()
                    contact.phone = texts[1]!!.text.toString()
                    addContact(contact, true)
                } else {
                    val cnt = WContact(texts[0]!!.text.toString(), texts[1]!!.text.toString())
                    addContact(cnt, false)
                }
                dialog.dismiss()
            }
        })
    }

    @SuppressLint("StringFormatInvalid")
    fun showDeleteDialog(contact: WContact) {
        val uw = ContactDialog(this)
        uw.titleView.setText(StringsR.string.wsettings_28)
        // The contact's name fills the placeholder in the confirmation message.
        uw.messageView.text = getString(StringsR.string.wsettings_29, contact.name)
        uw.setListener(object : ContactDialog.DialogListener {
            override fun onCancel(dialog: ContactDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: ContactDialog) {
                dialog.dismiss()
                // Removes the first element equal to contact, which is the object bound to the
                // tapped row.
                contacts.remove(contact)
                enableSaveButton()
                adapter!!.notifyDataSetChanged()
            }
        })
        uw.show()
    }

    fun pickContact() {
        try {
            // The plain pick intent is tried first. If no activity can start, the second attempt
            // adds the explicit phone content type, and a toast is shown only when both fail.
            val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
            startActivityForResult(intent, 1)
        } catch (e: Exception) {
            try {
                val intent = Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI)
                intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                startActivityForResult(intent, 1)
            } catch (e1: Exception) {
                styleToast(StringsR.string.wsettings_77, 1).show()
            }
        }
    }

    fun saveContacts() {
        CoroutineScope(Dispatchers.Main).launch {
            // Encoding and the progress dialog run on the main thread; only the request itself
            // moves to the IO dispatcher.
            val encoded = UserSettings.phonebookToString(filterValidContacts())
            val progress = ProgressDialog(this@WPhonebookActivity)
            progress.show()
            val apiResponse = try {
                withContext(Dispatchers.IO) { ChildRequest(child!!.childId!!, encoded).execute() }
            } catch (e: Exception) {
                CrashReporter.recordNonFatal(e)
                null
            } finally {
                // The finally block dismisses the progress dialog whether the request returns or
                // throws. The isDestroyed check skips dismissing on a destroyed activity.
                if (!isDestroyed) progress.dismiss()
            }
            // A failed request has already been recorded, and the screen stays open so the user
            // can confirm again.
            if (apiResponse == null) return@launch
            // The success lambda receives a code and saves the same encoded string that was sent;
            // the trailing lambda does nothing.
            this@WPhonebookActivity.handleResult(apiResponse.code, { saveAndFinish(it, encoded) }) {
            }
        }
    }

    private fun saveAndFinish(code: Int, phones: String) {
        // The child is fetched again by id so the phonebook is stored on the repository's current
        // record; the !! throws if that id is no longer present.
        val savedChild = repository.value.getChildById(child!!.childId!!)!!
        UserSettings.setPhonebook(savedChild, phones)
        // The launching intent is reused as the result, with the code under EXTRA_SAVED.
        setResult(Activity.RESULT_OK, intent.putExtra("EXTRA_SAVED", code))
        finish()
    }

    private fun filterValidContacts(): List<WContact> {
        val valid = ArrayList<WContact>()
        for (contact in contacts) {
            if (contact != null) {
                valid.add(contact)
            }
        }
        return valid
    }

    inner class ContactsAdapter : RecyclerView.Adapter<ContactHolder>() {

        override fun onBindViewHolder(contactHolder: ContactHolder, position: Int) {
            // Null entries are not expected in the displayed list. Only the save path filters
            // them.
            val contact = contacts[position]!!
            contactHolder.setContact(contact)
            contactHolder.itemView.setOnClickListener {
                showAddContactDialog(contact)
            }
            contactHolder.remove.setOnClickListener {
                showDeleteDialog(contact)
            }
            // Only the last row hides its divider. For example, with 3 contacts, position 2 gets
            // GONE. notifyDataSetChanged rebinds every row, so the divider moves after a removal.
            contactHolder.bottomDivider.visibility = if (contacts.size - 1 != position) View.VISIBLE else View.GONE
        }

        override fun getItemCount(): Int {
            return contacts.size
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContactHolder {
            return ContactHolder(parent)
        }
    }

    private class ContactComparator : java.util.Comparator<WContact?> {
        override fun compare(lhs: WContact?, rhs: WContact?): Int {
            // compareValues puts null before non-null, so null contacts or names sort first. Names
            // use case-sensitive String ordering, so "Zed" sorts before "anna".
            return compareValues(lhs?.name, rhs?.name)
        }
    }
    /**
     * Called after every add, edit or delete so that the changes can be confirmed.
     */
    private fun enableSaveButton() {
        binding.confirm.isEnabled = true
    }
}
