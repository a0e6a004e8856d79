/*
 * Lets the user edit a child's phone whitelist of up to ten numbers and send it to a server. The
 * rows come from one mixed list: a "NOTE" marker, WContact entries, an "ADD" marker while fewer
 * than MAX_CONTACTS contacts exist, and a "SAVE" marker last. PhoneAdapter turns each entry into a
 * row according to its type. Numbers come from a typed dialog or the system contact picker and go
 * into that list through addContact, and confirmRemoveContact takes them out. Saving posts the
 * numbers with PhonesRequest off the main thread and, through handleResult, stores them in
 * UserSettings and finishes with a result.
 */
package org.nordatra.app.activityes.wsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.ContactsContract
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import org.nordatra.app.R
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.strings.R.string
import org.nordatra.tenetds.R.color
import android.app.ProgressDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.java.KoinJavaComponent
import org.nordatra.app.activityes.wsettings.holders.ContactHolder
import org.nordatra.app.classes.WContact
import org.nordatra.base.utils.ext.dpToPx
import org.nordatra.family.parent.ChildrenInteractor
import unnamed.BundleDumper
import unnamed.ButtonsViewHolder
import unnamed.ColorResolver
import unnamed.ContactDialog
import unnamed.CrashReporter
import unnamed.ItemDividerDecoration
import unnamed.PhonesRequest
import org.nordatra.app.classes.UserSettings
import unnamed.WinterValBinding
import unnamed.NoteViewHolder
import unnamed.handleResult

/**
 * Needs EXTRA_CHILD holding a Child, as createIntent puts it; without it the screen closes in
 * onCreate.
 */
class WWhiteListActivity : MasterActivity() {
    /**
     * Resolved through Koin on first access of value, which only savePhones does.
     */
    private val childRepository = KoinJavaComponent.inject<ChildrenInteractor>(ChildrenInteractor::class.java)
    /**
     * Set once in onCreate from the intent; the !! uses in save and savePhones rely on onCreate
     * having finished early when it was null.
     */
    private var child: Child? = null
    private var adapter: PhoneAdapter? = null
    private lateinit var binding: WinterValBinding
    /**
     * Row model for the adapter, in the order NOTE, contacts, optional ADD, SAVE; the insert and
     * remove indexes in addContact and confirmRemoveContact depend on this order.
     */
    private val items: ArrayList<Any> = ArrayList()

    /**
     * Rebuilt from items on every read, so it always reflects the current rows; its size is the
     * count that decides whether ADD is shown.
     */
    private val phoneContacts: List<WContact>
        get() {
            val result = ArrayList<WContact>()
            for (o in items) {
                if (o is WContact) {
                    result.add(o)
                }
            }
            return result
        }

    /**
     * With update false, the contact is inserted right after the last contact, because contacts
     * sit at indexes 1..n behind NOTE. With NOTE, c1, c2, ADD, SAVE the count is 2, so the new one
     * goes to index 3, ahead of ADD. Reaching MAX_CONTACTS removes ADD. With update true, the
     * contact was already changed in place, so only a refresh is needed.
     */
    fun addContact(phone: WContact, update: Boolean) {
        if (!update) {
            items.add(phoneContacts.size + 1, phone)
            if (phoneContacts.size >= MAX_CONTACTS) {
                items.remove("ADD")
            }
        }
        adapter!!.notifyDataSetChanged()
    }

    /**
     * Request code 1 is what onActivityResult matches on; the first attempt picks a phone row by
     * data URI.
     */
    fun pickContact() {
        try {
            startActivityForResult(
                Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI),
                1
            )
        } catch (ex: Exception) {
            try {
                val intent = Intent(
                    Intent.ACTION_PICK,
                    ContactsContract.CommonDataKinds.Phone.CONTENT_URI
                )
                // setType clears the data URI given to the constructor, so this retry picks by
                // MIME type only. If it also fails, an error toast is shown.
                intent.type = ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE
                startActivityForResult(intent, 1)
            } catch (ignored: Exception) {
                styleToast(string.wsettings_77, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Reads the picked row's number, preferring NORMALIZED_NUMBER and falling back to NUMBER when
     * it is null or reading it throws. If neither yields a value, an empty phone is added. Any
     * exception from the query itself, including a null URI hitting the !!, sends control to the
     * extras path instead.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) {
            val uri = data.data
            val fields = ArrayList<String>()
            fields.add(ContactsContract.CommonDataKinds.Phone.NUMBER)
            fields.add(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER)
            try {
                val cursor =
                    contentResolver.query(uri!!, fields.toTypedArray(), null, null, null)
                if (cursor != null && cursor.moveToFirst()) {
                    var number: String? = null
                    try {
                        number =
                            cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER))
                    } catch (ignored: Exception) {
                    }
                    if (number == null) {
                        try {
                            number =
                                cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER))
                        } catch (ignored: Exception) {
                        }
                    }
                    addContact(WContact("", number ?: ""), false)
                }
                cursor?.close()
            } catch (e: Exception) {
                // Handles pickers that return the number as an extra. Two keys are tried in turn,
                // and only when both are null or empty is an error toast shown and the extras
                // logged together with the exception.
                var phones = data.getStringExtra("android.intent.extra.PHONE_NUMBER")
                if (phones == null || phones.isEmpty()) {
                    phones = data.getStringExtra("hb:extra.phones")
                }
                if (phones != null && phones.isNotEmpty()) {
                    addContact(WContact("", phones), false)
                } else {
                    styleToast(string.wsettings_77, Toast.LENGTH_LONG).show()
                    CrashReporter.log("extras: " + BundleDumper.dump(data.extras))
                    CrashReporter.recordNonFatal(e)
                }
            }
        }
        // Every result is passed on to the superclass, not only request code 1.
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Shared by add (contact null) and edit. A null contact creates a new WContact on confirm. A
     * non-null one is edited in place and its contacts button is hidden, so picking from the
     * address book is only offered when adding.
     */
    fun showPhoneDialog(contact: WContact?) {
        // Filled in onDialogCreated; dismiss and onConfirm read slot 0, so they rely on the dialog
        // layout having been created first.
        val inputs = arrayOfNulls<EditText>(2)

        val dialog = object : ContactDialog(this) {
            override fun getLayoutId(): Int {
                return R.layout.dialog_add_wphone
            }

            override val isCancelable: Boolean
                get() = true

            override fun dismiss() {
                // Hides the keyboard from the phone field before every dismiss, including the one
                // after the contacts button.
                MasterActivity.hideKeyboard(context, inputs[0]!!.windowToken)
                super.dismiss()
            }

            override fun onDialogCreated() {
                super.onDialogCreated()
                val contactsBtn = findViewById<View>(R.id.contacts)
                contactsBtn.setOnClickListener(this)
                inputs[0] = findViewById<View>(R.id.phone) as EditText
                if (contact != null) {
                    inputs[0]!!.setText(contact.phone)
                    contactsBtn.visibility = View.GONE
                }
                setConfirmBackground(resources.getDrawable(R.drawable.bg_dialog_confirm_green))
                applyButtonStyles()
            }

            override fun onClick(v: View) {
                if (v.id == R.id.contacts) {
                    // The picked number arrives later in onActivityResult, so this dialog closes
                    // without adding anything itself.
                    pickContact()
                    dismiss()
                } else {
                    super.onClick(v)
                }
            }
        }

        dialog.setTitle(if (contact != null) string.wsettings_92 else string.wsettings_93)
        dialog.show()
        dialog.setDialogListener(object : ContactDialog.DialogListener {
            override fun onCancel(dialog: ContactDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: ContactDialog) {
                // An empty field shows a toast and returns without dismissing, so the user can
                // keep typing. Any non-empty text is accepted as it is, with no format check.
                if (inputs[0]!!.length() == 0) {
                    styleToast(string.wsettings_27, Toast.LENGTH_SHORT).show()
                    return
                }

                if (contact != null) {
                    contact.phone = inputs[0]!!.text.toString()
                    addContact(contact, true)
                } else {
                    addContact(WContact("", inputs[0]!!.text.toString()), false)
                }
                dialog.dismiss()
            }
        })
    }

    /**
     * Created once and reused by every bind of the ADD and SAVE rows.
     */
    val addClickListener = View.OnClickListener { showPhoneDialog(null) }

    val closeClickListener = View.OnClickListener { finish() }

    val saveClickListener = View.OnClickListener { save() }

    /**
     * Removes the contact only after the user confirms in a dialog whose message includes the
     * number.
     */
    fun confirmRemoveContact(phone: WContact) {
        val confirmDialog = ContactDialog(this)
        confirmDialog.titleView.setText(string.wsettings_88)
        confirmDialog.messageView.text = getString(string.wsettings_89, phone.phone)
        confirmDialog.setDialogListener(object : ContactDialog.DialogListener {
            override fun onCancel(dialog: ContactDialog) {
                dialog.dismiss()
            }

            override fun onConfirm(dialog: ContactDialog) {
                dialog.dismiss()
                // remove(Any) drops the first entry equal to phone.
                items.remove(phone)
                // ADD goes back just before SAVE, the last entry. With NOTE, ten contacts and SAVE
                // (12 entries), removing one leaves 11, so ADD goes to index 10.
                if (!items.contains("ADD") && phoneContacts.size < MAX_CONTACTS) {
                    items.add(items.size - 1, "ADD")
                }
                adapter!!.notifyDataSetChanged()
            }
        })
        confirmDialog.show()
    }

    /**
     * The number string is built on the main thread from the current contacts and reused after the
     * request, so what is stored locally matches what was sent. The progress dialog stays up
     * during the IO call. The first handleResult callback gets the result code and saves; the
     * second does nothing, so the screen stays open.
     */
    fun save() {
        lifecycleScope.launch(Dispatchers.Main) {
            val numbers = UserSettings.phonesToString(phoneContacts)
            val progressDialog = ProgressDialog(this@WWhiteListActivity)
            progressDialog.show()
            val result = withContext(Dispatchers.IO) {
                PhonesRequest(child!!.childId!!, numbers).execute()
            }
            progressDialog.dismiss()
            this@WWhiteListActivity.handleResult(result.code, { code ->
                savePhones(code, numbers)
            }, {})
        }
    }

    /**
     * Looks the child up again by id in the repository instead of using the intent copy, and
     * writes the whitelist to that child. It then returns the result code to the caller under
     * EXTRA_SAVED on the launching intent and closes.
     */
    private fun savePhones(code: Int, numbers: String) {
        val child = childRepository.value.getChildById(this.child!!.childId!!)
        UserSettings.setWhiteList(child!!, numbers)
        setResult(RESULT_OK, intent.putExtra(EXTRA_SAVED, code))
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        child = intent.getSerializableExtra(EXTRA_CHILD) as Child?
        if (child == null) {
            finish()
            return
        }

        // Builds the row order that the index arithmetic in addContact and confirmRemoveContact
        // expects: NOTE first, then stored contacts, ADD only below the limit, and SAVE last.
        items.add(0, "NOTE")
        items.addAll(UserSettings.getWhiteList(child!!))
        if (phoneContacts.size < MAX_CONTACTS) {
            items.add("ADD")
        }
        items.add("SAVE")

        binding = WinterValBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val list = binding.recycler
        list.layoutManager = LinearLayoutManager(this)
        adapter = PhoneAdapter()
        list.adapter = adapter

        // Divider thickness is 1dp rounded down but at least 1px. At density 0.75 it is 1px; at
        // 2.625 it is 2px.
        val dividerPx = Math.max(
            1f, TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 1f, list.resources.displayMetrics
            )
        ).toInt()
        val dividerColor = ColorResolver.resolve(this, color.deep_200)
        val decoration = ItemDividerDecoration(dividerColor, dividerPx)
        // The predicate is true only at contact rows, so the decoration can tell which positions
        // hold phone entries.
        decoration.setPredicate(itemFilter)
        list.addItemDecoration(decoration)

        binding.toolbar.setNavigationOnClickListener {
            finish()
        }

    }

    /**
     * Each bound row gets a new listener holding its own contact, so a tap edits that object in
     * place.
     */
    inner class ContactClickListener(private val contact: WContact) : View.OnClickListener {
        override fun onClick(view: View) {
            showPhoneDialog(contact)
        }
    }

    inner class ContactDeleteListener(private val contact: WContact) : View.OnClickListener {
        override fun onClick(view: View) {
            confirmRemoveContact(contact)
        }
    }

    /**
     * Row types come from the entry itself: WContact objects and the three marker strings. Any
     * other entry maps to 0, which onCreateViewHolder rejects.
     */
    inner class PhoneAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount(): Int {
            return items.size
        }

        override fun getItemViewType(position: Int): Int {
            val o = items[position]
            return if (o is WContact) TYPE_PHONE else if ("NOTE" == o) TYPE_NOTE else if ("ADD" == o) TYPE_ADD else if ("SAVE" == o) TYPE_SAVE else 0
        }

        /**
         * The lateinit locals are set only in the ADD and SAVE branches; every other branch
         * returns before the shared setOnClickListener at the end.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            lateinit var view: View
            lateinit var listener: View.OnClickListener
            if (holder is ContactHolder) {
                val contact = items[position] as WContact
                holder.setPhone(contact)
                holder.itemView.setOnClickListener(ContactClickListener(contact))
                holder.remove.setOnClickListener(ContactDeleteListener(contact))
                return
            } else if (holder is AddViewHolder) {
                view = holder.text
                listener = addClickListener
            } else if (holder is NoteViewHolder) {
                holder.textView.setText(string.wsettings_91)
                return
            } else if (holder is ButtonsViewHolder) {
                val saveHolder = holder
                saveHolder.saveButton.setText(string.wsettings_17)
                saveHolder.saveButton.setOnClickListener(saveClickListener)
                // On the SAVE row, the save button saves, while a tap on its container closes the
                // screen.
                view = saveHolder.container
                listener = closeClickListener
            } else {
                return
            }
            view.setOnClickListener(listener)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            when (viewType) {
                TYPE_PHONE -> return ContactHolder(parent)
                TYPE_SAVE -> return ButtonsViewHolder(parent)
                TYPE_ADD -> return AddViewHolder(parent)
                TYPE_NOTE -> return NoteViewHolder(parent)
            }
            throw IllegalArgumentException("Not supported type of viewHolder")
        }
    }

    /**
     * Adds 20dp to the layout's own top padding, so the ADD row's content sits that much lower
     * than the layout alone would place it.
     */
    inner class AddViewHolder(parent: ViewGroup) : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_add, parent, false)
    ) {
        val text: TextView = itemView.findViewById<View>(R.id.add) as TextView

        init {
            itemView.setPadding(
                itemView.paddingLeft,
                itemView.paddingTop + parent.context.dpToPx(20),
                itemView.paddingRight,
                itemView.paddingBottom
            )
            text.setText(string.wsettings_90)
        }
    }

    companion object {
        /**
         * Limit for showing ADD: addContact removes ADD at this count, and confirmRemoveContact
         * restores it below this count.
         */
        private const val MAX_CONTACTS = 10

        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WWhiteListActivity::class.java)
            intent.putExtra(EXTRA_CHILD, child)
            return intent
        }
    }

    /**
     * Declared last but initialized at construction, before onCreate passes it to the divider
     * decoration. It indexes items directly, so positions must match the list.
     */
    private val itemFilter = ItemDividerDecoration.Predicate { position -> items[position] is WContact }
}

private const val EXTRA_CHILD = "EXTRA_CHILD"

/**
 * Key under which savePhones returns the request's result code.
 */
private const val EXTRA_SAVED = "EXTRA_SAVED"

/**
 * These values differ from each other and from the 0 that getItemViewType returns for unknown
 * entries.
 */
private const val TYPE_PHONE = 1

private const val TYPE_NOTE = 2

private const val TYPE_ADD = 3

private const val TYPE_SAVE = 4
