/*
 * Edits an ordered phone list for a child passed in the intent and saves it. onCreate loads the
 * child's stored contacts into the contacts list, which ContactsAdapter reads by position. Drags
 * from a row's handle reorder that list in place, and the add, edit and delete dialogs change it
 * and redraw the whole list. Contacts can be typed in or picked from the device contacts app,
 * whose reply arrives in onActivityResult. Confirm serializes the current order and sends it in a
 * background request; on code 0 or -11 it writes the same string to local child settings and
 * finishes with the code in EXTRA_SAVED.
 */
package org.nordatra.app.activityes.wsettings;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.l;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.nordatra.base.mvp.MasterActivity;
import org.nordatra.family.parent.Child;

import ru.gdemoideti.parent.R;

import unnamed.ChildSettingsApi;
import unnamed.Contact;
import unnamed.ContactViewHolder;
import unnamed.ConfirmDialog;
import unnamed.ItemTouchAdapter;
import unnamed.ItemTouchHelperCallback;
import unnamed.DividerDecoration;
import unnamed.DragStarter;
import unnamed.Lazy;
import unnamed.LoadingDialog;
import unnamed.Logger;
import unnamed.Result;
import unnamed.SaveContactsRequest;
import unnamed.ServiceLocator;
import unnamed.SessionProvider;
import unnamed.SettingsUtils;
import unnamed.StatusBarUtils;

public class WPhonebookActivity extends MasterActivity implements DragStarter {
    /**
     * Shared by the adapter, the dialogs and the save path; its order is both the display order
     * and the saved order.
     */
    final ArrayList<Contact> contacts = new ArrayList<>();
    Child child;
    RecyclerView recycler;
    ContactsAdapter adapter;

    private final Lazy<ChildSettingsApi> settingsHolder = ServiceLocator.lazy(ChildSettingsApi.class);

    /**
     * Called by the adapter when a row's drag handle is pressed; itemTouchHelper is assigned in
     * onCreate, so this relies on onCreate having run.
     */
    @Override
    public void startDrag(RecyclerView.e0 viewHolder) {
        itemTouchHelper.B(viewHolder);
    }

    class ContactDeleteListener implements View.OnClickListener {
        Contact contact;

        ContactDeleteListener(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View view) {
            confirmDeleteContact(contact);
        }
    }

    class ContactEditListener implements View.OnClickListener {
        Contact contact;

        ContactEditListener(Contact contact) {
            this.contact = contact;
        }

        @Override
        public void onClick(View view) {
            showContactDialog(contact);
        }
    }

    /**
     * Reads contacts directly by position, so every change to that list has to be followed by a
     * notify call.
     */
    class ContactsAdapter extends RecyclerView.h<ContactViewHolder> implements ItemTouchAdapter {
        private final DragStarter dragStarter;

        ContactsAdapter(DragStarter dragStarter) {
            this.dragStarter = dragStarter;
        }

        /**
         * Swaps the two entries in contacts directly, so the saved order follows the drag;
         * returning true accepts the move.
         */
        @Override
        public boolean onItemMove(int i, int i2) {
            Collections.swap(contacts, i, i2);
            notifyItemMoved(i, i2);
            return true;
        }

        @Override
        public void onItemDismiss(int i) {
        }


        @Override
        public void onBindViewHolder(ContactViewHolder holder, int pos) {
            Contact contact = contacts.get(pos);

            holder.bind(contact);
            // Each bind attaches fresh edit and delete listeners holding that position's Contact,
            // because holders are reused for other positions.
            holder.itemView.setOnClickListener(new ContactEditListener(contact));
            holder.deleteButton.setOnClickListener(new ContactDeleteListener(contact));
            holder.dragHandle.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // Starts a drag on press-down only; returning false leaves the event
                    // unconsumed.
                    if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                        dragStarter.startDrag(holder);
                    }
                    return false;
                }
            });
        }

        @Override
        public ContactViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
            return new ContactViewHolder(viewGroup);
        }

        @Override
        public int getItemCount() {
            return contacts.size();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 1 comes from pickContact. Only the first row of the returned URI is read:
        // the normalized number is preferred, the plain number is the fallback, and a missing name
        // or number becomes an empty string. A null cursor or an empty result adds nothing and
        // shows no message.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null) { // add contact
            Uri contactData = data.getData();
            ArrayList names = new ArrayList();
            names.add(ContactsContract.CommonDataKinds.Phone.NUMBER);
            names.add(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
            names.add(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER);

            try {
                Cursor c = getContentResolver().query(contactData,
                        (String[]) names.toArray(new String[names.size()]), null, null, null);
                if (c != null && c.moveToFirst()) {
                    String number = null;
                    try {
                        number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NORMALIZED_NUMBER));
                    } catch (Exception e) {
                    }
                    if (number == null) {
                        try {
                            number = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                        } catch (Exception e) {
                        }
                    }
                    String name = null;
                    try {
                        name = c.getString(c.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                    } catch (Exception e) {
                    }
                    addContact(new Contact(name == null? "" : name, number == null? "" : number), false);
                }
                if (c != null) {
                    c.close();
                }
            } catch (Exception e) {
                // If the query itself fails, the number is looked up in EXTRA_PHONE_NUMBER and
                // then in "hb:extra.phones". A found number is added with an empty name; otherwise
                // a toast is shown and the extras and the error are logged.
                String number = data.getStringExtra(Intent.EXTRA_PHONE_NUMBER);

                if (number == null || number.length() == 0) {
                    number = data.getStringExtra("hb:extra.phones");
                }

                if (number != null && number.length() > 0) {
                    addContact(new Contact("", number), false);
                } else {
                    styleToast(R.string.wsettings_77, Toast.LENGTH_LONG).show();
                    Logger.debug("extras", StatusBarUtils.dump(data.getExtras()));
                    Logger.error(e);
                }
            }
        }
    }

    /**
     * Returns true for every position, so the decoration's filter excludes no row.
     */
    DividerDecoration.DividerFilter dividerFilter = new DividerDecoration.DividerFilter() {
        @Override
        public boolean shouldDivide(int position) {
            return true;
        }
    };

    private l itemTouchHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        // Both a present key and a non-null child are required; otherwise the screen closes before
        // any layout is set.
        if (intent == null || !intent.hasExtra("EXTRA_CHILD")) {
            finish();
            return;
        }

        child = (Child) intent.getSerializableExtra("EXTRA_CHILD");
        if (child == null) {
            finish();
            return;
        }

        // Loaded before the adapter is attached, so the first layout already shows them.
        contacts.addAll(SettingsUtils.readContacts(child));

        setContentView(R.layout.activity_wphonebook);

        setSupportActionBar((Toolbar) findViewById(com.appsflyer.R.id.topPanel), R.drawable.ic_arrow_back_white_24dp);
        getSupportActionBar().r(true);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        adapter = new ContactsAdapter(this);
        recycler.setAdapter(adapter);
        // Converts 1dp to pixels with a floor of 1: density 0.75 gives 0.75 and so 1, and density
        // 2.625 gives 2.625, truncated to 2.
        int dividerThickness = (int)Math.max(1, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, WPhonebookActivity.this.getResources().getDisplayMetrics()));
        int dividerColor = androidx.core.content.a.c(this, R.color.deep_200);
        DividerDecoration dividerDecoration = new DividerDecoration(dividerColor, dividerThickness);
        dividerDecoration.setFilter(dividerFilter);
        recycler.addItemDecoration(dividerDecoration);
        recycler.setNestedScrollingEnabled(false);

        // The callback is built around the adapter as an ItemTouchAdapter; the resulting helper is
        // kept for startDrag, and g is called with the recycler.
        ItemTouchHelperCallback callback = new ItemTouchHelperCallback(adapter);
        itemTouchHelper = new l(callback);
        itemTouchHelper.g(recycler);

        findViewById(com.appsflyer.R.id.add).setOnClickListener(addClickListener);

        findViewById(R.id.confirm).setOnClickListener(confirmClickListener);
        findViewById(R.id.cancel).setOnClickListener(cancelClickListener);
    }

    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            showContactDialog(null);
        }
    };

    View.OnClickListener cancelClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    View.OnClickListener confirmClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            saveContacts();
        }
    };

    /**
     * A null contact opens the dialog for a new entry. A non-null one prefills both fields, hides
     * the pick button and is edited in place on confirm. inputs is filled in setupViews and read
     * by dismiss and by the confirm listener.
     */
    void showContactDialog(Contact contact) {
        final EditText[] inputs = new EditText[2];

        final ConfirmDialog dialog = new ConfirmDialog(this) {
            @Override
            protected int layoutId() {
                return R.layout.dialog_add_wcontact;
            }

            @Override
            protected boolean isCancelable() {
                return true;
            }

            @Override
            public void dismiss() {
                // Hides the keyboard for both fields before closing, so it does not stay up over
                // the list.
                MasterActivity.hideKeyboard(getContext(), ((EditText) inputs[0]).getWindowToken());
                MasterActivity.hideKeyboard(getContext(), ((EditText) inputs[1]).getWindowToken());
                super.dismiss();
            }

            @Override
            protected void setupViews() {
                super.setupViews();

                View pick = findViewById(R.id.contacts);
                pick.setOnClickListener(this);

                inputs[0] = (EditText) findViewById(R.id.name);
                inputs[1] = (EditText) findViewById(R.id.phone);

                if (contact != null) {
                    inputs[0].setText(contact.name);
                    inputs[0].setSelection(contact.name.length());
                    inputs[1].setText(contact.phone);
                    pick.setVisibility(View.GONE);
                }

                setButtonBackground(WPhonebookActivity.this.getResources().getDrawable(R.drawable.bg_dialog_confirm_green));

                applyStyle();
            }

            @Override
            public void onClick(View view) {
                // The pick button opens the contacts picker and closes this dialog; the picked
                // entry comes back through onActivityResult as a new contact, not into these
                // fields.
                if (view.getId() == R.id.contacts) {
                    WPhonebookActivity.this.pickContact();
                    dismiss();
                } else {
                    super.onClick(view);
                }
            }
        };

        dialog.setTitle(contact != null ? R.string.wsettings_30 : R.string.wsettings_23);
        dialog.show();

        dialog.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel(ConfirmDialog wy) {
                wy.dismiss();
            }

            @Override
            public void onConfirm(ConfirmDialog wy) {
                // Name is checked before phone, so with both empty only the name toast appears,
                // and the dialog stays open either way.
                if (inputs[0].length() == 0) {
                    styleToast(R.string.wsettings_26, Toast.LENGTH_SHORT).show();
                    return;
                }
                if (inputs[1].length() == 0) {
                    styleToast(R.string.wsettings_27, Toast.LENGTH_SHORT).show();
                    return;
                }

                // For an edit the object already in the list is changed, so addContact with true
                // only redraws; a new contact is appended at the end.
                if (contact != null) {
                    contact.name = inputs[0].getText().toString();
                    contact.phone = inputs[1].getText().toString();
                    addContact(contact, true); // update
                } else {
                    Contact created = new Contact(inputs[0].getText().toString(), inputs[1].getText().toString());
                    addContact(created, false); // add
                }
                wy.dismiss();
            }
        });
    }

    /**
     * With edit false the contact is appended; with true nothing is added. Either way the whole
     * list is redrawn.
     */
    void addContact(Contact contact, boolean edit) {
        if (!edit) {
            contacts.add(contact);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Copies every Contact from the list, in its current order, into a new list for serialization.
     */
    List<Contact> getContacts() {
        List<Contact> out = new ArrayList<>();

        for(Object obj: contacts) {
            if(obj instanceof Contact) {
                out.add((Contact)obj);
            }
        }

        return out;
    }

    /**
     * Launches a phone picker with request code 1. If starting it throws, one retry sets the phone
     * content type; Intent.setType clears the data URI given in the constructor, so the retry asks
     * by type alone. A second failure is ignored with no message.
     */
    void pickContact() {
        try {
            Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
            startActivityForResult(intent, 1);
        } catch (Exception e) {
            try {
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                intent.setType(ContactsContract.CommonDataKinds.Phone.CONTENT_TYPE);
                startActivityForResult(intent, 1);
            } catch (Exception ee) {
            }
        }
    }

    @SuppressLint("StringFormatInvalid")
    void confirmDeleteContact(final Contact contact) {
        final ConfirmDialog wy = new ConfirmDialog(this);
        wy.title.setText(R.string.wsettings_28);
        wy.message.setText(getString(R.string.wsettings_29, contact.name));
        wy.setListener(new ConfirmDialog.Listener() {
            @Override
            public void onCancel(ConfirmDialog cd) {
                cd.dismiss();
            }

            @Override
            public void onConfirm(ConfirmDialog cd) {
                cd.dismiss();
                contacts.remove(contact);
                adapter.notifyDataSetChanged();
            }
        });
        wy.show();
    }

    @SuppressLint("StaticFieldLeak")
    void saveContacts() {
        // The string is built before the task starts, so edits made while the request runs are not
        // sent.
        final String joined = SettingsUtils.contactsToString(getContacts());

        // The loading dialog is shown before the request runs off the main thread and is dismissed
        // before the result is handled.
        new AsyncTask<Void, Void, Result<Boolean>>() {
            final LoadingDialog progress = new LoadingDialog(WPhonebookActivity.this);

            @Override
            protected void onPreExecute() {
                progress.show();
            }

            @Override
            protected Result<Boolean> doInBackground(Void... voids) {
                return new SaveContactsRequest(SessionProvider.getInstance().getSession(), child.childId, joined).run();
            }

            @Override
            protected void onPostExecute(Result<Boolean> result) {
                progress.dismiss();
                // Codes 0 and -11 store the string and finish. Three other codes show a toast and
                // keep the screen open so the user can retry. Any other code changes nothing.
                switch (result.code) {
                    case 0:
                        finishWithResult(0, joined);
                        break;
                    case -121323:
                        styleToast(R.string.app_error_server, Toast.LENGTH_SHORT).show();
                        break;
                    case -121324:
                        styleToast(R.string.app_error_network, Toast.LENGTH_SHORT).show();
                        break;
                    case -10:
                        styleToast(R.string.wsettings_58, Toast.LENGTH_SHORT).show();
                        break;
                    case -11:
                        finishWithResult(-11, joined);
                }
            }
        }.execute();
    }

    void finishWithResult(int resultCode, String joined) {
        // Writes the saved string under child.id in local settings, then returns RESULT_OK with
        // the request's code in EXTRA_SAVED.
        SettingsUtils.saveContactsSetting(settingsHolder.getValue().childSettings(child.id), joined);
        setResult(RESULT_OK, getIntent().putExtra("EXTRA_SAVED", resultCode));
        finish();
    }
}
