/*
 * Asks the parent for a name in an input dialog and saves it for one child on the server. The
 * dialog is built when the controller is constructed and appears only once show() is called. A
 * non-blank entry closes the dialog and starts the request. On success the child is updated, the
 * children data is refreshed and the name goes to the listener; on failure a toast appears and a
 * new controller opens for the same child.
 */
package unnamed

import android.app.ProgressDialog
import android.content.DialogInterface
import android.text.InputType
import android.widget.Toast
import androidx.lifecycle.coroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.strings.R
import org.nordatra.tenetds.R as TenetR
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class ChatNameController(
    val activity: MasterActivity,
    val child: Child,
    val listener: (name: String) -> Unit
) : KoinComponent {

    private val repository by inject<ChildrenInteractor>()

    private var dialog: DialogBuilder? = DialogBuilder(activity).setImage(DialogImage.CP_NEUTRAL)
            .setTitle(R.string.chat_06)
            .setMessage(R.string.chat_07)
            .setCancelable(true)
            .setInput(activity.getString(R.string.enter_your_name),
                    object : DialogBuilder.InputListener {
                        override fun onInput(input: String, dialogInterface: DialogInterface) {
                            // isBlank rejects both empty and whitespace-only input, e.g. "  ", and
                            // leaves the dialog open; anything else is sent exactly as typed,
                            // without trimming.
                            if (input.isBlank()) {
                                activity.styleToast(R.string.chat_08, Toast.LENGTH_LONG).show()
                            } else {
                                setMyParentName(input, child)
                                // The dialog closes right away, before the request finishes, so a
                                // failure has to open a fresh dialog rather than reuse this one.
                                dialogInterface.dismiss()
                            }
                        }

                    }, InputType.TYPE_TEXT_FLAG_CAP_WORDS)
            .addButton(activity.getString(R.string.task_save), TenetR.style.Widget_Tenet_Button_Mini_Primary) { _, _ -> }
            .build()
            .setDismissOnOutsideClick(true)

    private fun restartFor(child: Child) {
        activity.styleToast(R.string.chat_09, Toast.LENGTH_LONG).show()
        // A new controller builds its own dialog, so the retry starts from an empty field but
        // keeps the same listener.
        ChatNameController(activity, child, listener).show()
    }

    private fun setMyParentName(name: String, child: Child) {
        activity.lifecycle.coroutineScope.launch {
            val progress = ProgressDialog(activity)
            // The progress dialog is shown and dismissed on the main thread; only the request
            // itself runs on the IO dispatcher.
            progress.show()
            val response = withContext(Dispatchers.IO) {
                SetParentNameRequest(child.childId, name).execute()
            }
            when {
                response.isSuccess() -> {
                    // The children are reloaded from the server, which keeps the new name; the
                    // listener gets it at once.
                    child.parentName = name
                    repository.forceUpdate()
                    listener(name)
                    progress.dismiss()
                }
                else -> {
                    progress.dismiss()
                    restartFor(child)
                }
            }
        }
    }

    fun show() {
        dialog?.show()
    }
}
