/*
 * Edits two number settings of a child, stored under "centerCENTER" and "centerSLAVE", in two text
 * fields. The Child comes from the intent, and its stored values fill the fields, with null or "0"
 * shown as empty. On save, the field texts are copied into numbers and sent as two requests in
 * sequence, "CENTER" then "SLAVE", each on the IO dispatcher. Only when both succeed are the
 * numbers stored on the repository's copy of the child and RESULT_OK returned. Otherwise an error
 * toast shows the failing code and the screen stays open.
 */
package org.nordatra.app.activityes.wsettings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.koin.android.ext.android.inject
import org.koin.java.KoinJavaComponent
import android.app.ProgressDialog
import com.google.android.material.appbar.MaterialToolbar
import org.nordatra.app.R
import org.nordatra.app.databinding.ActivityWmainnumberBinding
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.network.APIResult
import unnamed.SetCenterRequest
import unnamed.UserProvider
import org.nordatra.app.classes.UserSettings
import unnamed.showErrorToast

class WMainNumberActivity : MasterActivity() {
    private lateinit var binding: ActivityWmainnumberBinding
    private val dependency: UserProvider by inject()
    private val childRepository: Lazy<ChildrenInteractor> = KoinJavaComponent.inject(ChildrenInteractor::class.java)
    /**
     * Index 0 pairs with sos1Number and the "CENTER" request; index 1 pairs with sos2Number and
     * "SLAVE".
     */
    private val numbers = arrayOfNulls<String>(2) //center cent., center other.
    private var numberFields = arrayOfNulls<EditText>(2)
    private var child: Child? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Without a child the activity finishes at once, so the later child!! calls are only
        // reached with a valid child.
        val intent = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (intent != null) {
            child = intent
        } else {
            finish()
            return
        }

        numbers[0] = child!!.getSetting("centerCENTER")
        // Both null and "0" are shown as an empty field.
        if (numbers[0] == null || "0" == numbers[0]) {
            numbers[0] = ""
        }
        numbers[1] = child!!.getSetting("centerSLAVE")
        if (numbers[1] == null || "0" == numbers[1]) {
            numbers[1] = ""
        }

        binding = ActivityWmainnumberBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())

        val toolbar = findViewById<MaterialToolbar>(R.id.toolbar)
        toolbar.setNavigationOnClickListener { view: View -> this.finishOnBackClick(view) }
        numberFields[0] = binding.sos1Number
        numberFields[1] = binding.sos2Number

        val cancelButton = binding.cancel
        cancelButton.setOnClickListener { view: View -> this.finishOnCancelClick(view) }

        val saveButton = binding.confirm
        saveButton.setOnClickListener { view: View -> this.onSaveClick(view) }

        fillNumberFields()
    }

    private fun fillNumberFields() {
        for (i in numberFields.indices) {
            val field = numberFields[i]
            field?.setText(numbers[i])
        }
    }

    private fun finishOnBackClick(view: View) {
        finish()
    }

    private fun finishOnCancelClick(view: View) {
        finish()
    }

    private fun onSaveClick(view: View) {
        // Both fields are assigned in onCreate, before the save button can be clicked, so each
        // index reads real field text.
        for (i in 0..1) {
            val text = numberFields[i]
            setNumber(i, text?.text.toString())
        }

        saveNumbers()
    }

    private fun setNumber(index: Int, number: String) {
        numbers[index] = number
    }
    
    private fun saveNumbers() {
        // Runs on the main thread so the dialog and toasts can touch views, while requestSetCenter
        // switches to IO for each call.
        CoroutineScope(Dispatchers.Main).launch {
            val dialog = ProgressDialog(this@WMainNumberActivity)
            dialog.show()
            val response1 = requestSetCenter(numbers[0], "CENTER")
            // Codes 0 and -11 both count as accepted; the "SLAVE" request is sent only after
            // "CENTER" is accepted, and the first failure stops the sequence.
            if (response1.code == 0 || response1.code == -11) {
                val response2 = requestSetCenter(numbers[1], "SLAVE")
                if (response2.code == 0 || response2.code == -11) {
                    dialog.dismiss()
                    // The code returned to the caller is the second response's code.
                    applyNumbers(response2.code)
                } else {
                    dialog.dismiss()
                    this@WMainNumberActivity.showErrorToast(response2.code)
                }
            } else {
                dialog.dismiss()
                this@WMainNumberActivity.showErrorToast(response1.code)
            }
        }
    }

    private suspend fun requestSetCenter(number: String?, type: String): APIResult<Boolean> {
        return withContext(Dispatchers.IO) {
            val childId = child!!.childId!!
            SetCenterRequest(childId, number, type).execute()
        }
    }

    private fun applyNumbers(code: Int) {
        // Stores the numbers on the repository's copy of the child, looked up by id, rather than
        // on the intent copy; the !! throws if no such child is found.
        val child = childRepository.value.getChildById(this.child!!.childId!!)!!
        UserSettings.setMainNumbers(child, numbers)

        // Reuses the launching intent, so the result also still carries EXTRA_CHILD next to
        // EXTRA_SAVED.
        val result = intent
                .putExtra("EXTRA_SAVED", code)
        setResult(RESULT_OK, result)
        finish()
    }

    companion object {
        @JvmStatic
        fun createIntent(context: Context, child: Child): Intent {
            val intent = Intent(context, WMainNumberActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }
}
