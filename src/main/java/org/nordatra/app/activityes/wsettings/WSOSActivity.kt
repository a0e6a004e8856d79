/*
 * Lets a parent edit up to three SOS phone numbers for the child passed in the launching intent,
 * check them with the server, and store them locally once accepted. onCreate reads the child's
 * stored numbers into a three-slot array, turning null or "0" into an empty field, and then fills
 * the three edit texts. Confirm copies every field back into the array and sends the whole list
 * through checkNumbers on the io scheduler. An error code of zero saves the numbers for the child
 * and finishes with RESULT_OK, while any other code shows an error toast.
 */
package org.nordatra.app.activityes.wsettings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import android.widget.Toast
import io.reactivex.disposables.Disposable
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.koin.android.ext.android.inject
import org.koin.core.component.KoinComponent
import android.app.ProgressDialog
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.service.watch.WatchRepository
import org.nordatra.family.parent.ChildrenInteractor
import timber.log.Timber
import unnamed.ViewBindingWsos
import org.nordatra.app.classes.UserSettings
import unnamed.showErrorToast

class WSOSActivity : MasterActivity(), KoinComponent {

    private var child: Child? = null
    /**
     * Fixed at three slots, index 0 to 2 matching the sos1 to sos3 fields; the confirm loop and
     * fillSosNumberFields both rely on that pairing.
     */
    private val numbers = arrayOfNulls<String>(3)
    private val childService: ChildrenInteractor by inject()
    private val numbersService: WatchRepository by inject()
    private var progressDialog: ProgressDialog? = null
    private var saveSubscription: Disposable? = null
    private lateinit var binding: ViewBindingWsos
    private lateinit var sosNumbersEditText: Array<EditText>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = ProgressDialog(this)

        // Without a child there is nothing to edit, so the screen closes before any view is
        // inflated and binding stays uninitialized on this path.
        if (intent == null || !intent.hasExtra("EXTRA_CHILD")) {
            finish()
            return
        }
        child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child == null) {
            finish()
            return
        }
        // "0" stands for an unset number
        numbers[0] = child!!.getSetting("numberSOS1")
        if (numbers[0] == null || "0" == numbers[0]) numbers[0] = ""
        numbers[1] = child!!.getSetting("numberSOS2")
        if (numbers[1] == null || "0" == numbers[1]) numbers[1] = ""
        numbers[2] = child!!.getSetting("numberSOS3")
        if (numbers[2] == null || "0" == numbers[2]) numbers[2] = ""
        binding = ViewBindingWsos.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.setNavigationOnClickListener { finish() }
        // The order here must match numbers, because position i in this array is read from and
        // written to numbers[i].
        sosNumbersEditText = arrayOf(binding.sos1Number, binding.sos2Number, binding.sos3Number);

        binding.cancel.setOnClickListener { finish() }
        binding.confirm.setOnClickListener {
            for (i in 0 until 3) {
                setNumber(i, sosNumbersEditText[i].text.toString())
            }
            saveNumbers()
        }
        fillSosNumberFields()
    }

    override fun onDestroy() {
        // Disposing first keeps a late response from calling saveSosNumbers or finish on an
        // activity that is already destroyed.
        saveSubscription?.dispose()
        saveSubscription = null
        super.onDestroy()
        progressDialog?.dismiss()
        progressDialog = null
    }

    private fun setNumber(index: Int, number: String) {
        numbers[index] = number
    }

    private fun saveNumbers() {
        val list = numbers.toList()
        // The list always has three entries because numbers is fixed-size, so a cleared field is
        // sent as an empty string rather than dropped.
        if (child != null && list.isNotEmpty()) {
            sendNumbers(child!!.childId!!, list)
        }
    }

    private fun saveSosNumbers(code: Int) {
        // Reloads the child from the interactor by id instead of using the copy from the intent;
        // the !! throws if no child with that id is known.
        val sosChild = childService.getChildById(child!!.childId!!)!!
        UserSettings.setSosNumbers(sosChild, numbers);
        setResult(
            Activity.RESULT_OK,
            intent.putExtra(
                "EXTRA_SAVED",
                code
            )
        )
        finish()
    }

    private fun sendNumbers(childId: String, numbers: List<String?>) {
        saveSubscription?.dispose()
        // Replaces any earlier request, so a second tap on confirm does not leave two saves
        // running.
        saveSubscription = numbersService
            .checkNumbers(childId, numbers)
            .subscribeOn(LocalSchedulers.io())
            .observeOn(LocalSchedulers.mainThread())
            .doOnSubscribe {
                progressDialog?.show()
            }
            .doFinally {
                progressDialog?.dismiss()
            }
            .subscribe({ response ->
                when (val error = response.error) {
                    0 -> {
                        saveSosNumbers(error);
                    }

                    else -> this.showErrorToast(error)
                }

            }, { e ->
                Timber.tag("WSOSActivity").e(e)
                // Network or parsing failures are logged and shown as a generic message, and
                // nothing is stored locally.
                styleToast(org.nordatra.strings.R.string.app_error_common, Toast.LENGTH_SHORT).show()
            })
    }

    private fun fillSosNumberFields() {
        for (i in 0 until 3) {
            sosNumbersEditText[i].setText(numbers[i])
        }
    }

    companion object {
        @JvmStatic
        fun createIntent(
            context: Context,
            child: Child
        ): Intent {
            // onCreate reads the child back with getSerializableExtra under this same key, so the
            // two keys must stay identical.
            val intent = Intent(context, WSOSActivity::class.java)
            intent.putExtra("EXTRA_CHILD", child)
            return intent
        }
    }

}
