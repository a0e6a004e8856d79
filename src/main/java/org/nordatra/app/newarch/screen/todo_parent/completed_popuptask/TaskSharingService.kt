/*
 * Shares a completed task through the system share chooser, with message text from getText, which
 * fills a gender-specific template with the selected child's name and the task title. Tasks
 * without a result image are shared as plain text at once. Tasks with one first get the downloaded
 * file from ImageLoaderWrapper, copy it into an images folder under the cache directory, and
 * attach it as a content URI whose image type comes from the file extension.
 */
package org.nordatra.app.newarch.screen.todo_parent.completed_popuptask

import android.content.Context
import android.content.Intent
import androidx.core.content.FileProvider
import java.io.File
import org.nordatra.app.R
import org.nordatra.app.newarch.model.todo.Task
import org.nordatra.app.utils.ImageLoaderWrapper
import org.nordatra.app.utils.Utils
import org.nordatra.base.utils.ResourceWrapper
import org.nordatra.family.parent.ChildrenUtils
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class TaskSharingService : KoinComponent {
    private val context: Context by inject()
    private val resourceWrapper: ResourceWrapper by inject()
    private val childrenUtils: ChildrenUtils by inject()

    fun share(task: Task) {
        val intent = Intent()
        intent.action = Intent.ACTION_SEND
        intent.putExtra(Intent.EXTRA_TEXT, getText(task.title))
        // A null or empty image path falls back to a text-only share with the text/plain type.
        if (task.resultImage == null || task.resultImage.isEmpty()) {
            intent.type = "text/plain"
            val shareIntent = Intent.createChooser(
                intent, resourceWrapper.getString(R.string.completed_task_share)
            )
            // Starting an activity from a non-activity Context needs a new task, so the flag goes
            // on the chooser intent that is actually started.
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(shareIntent)
        } else {
            ImageLoaderWrapper.getDownloadedFileUrl(context, task.resultImage) { file ->
                val cacheDir = File(Utils.getCacheDir(), "images")
                // The last path segment names the cached copy, so two images with the same file
                // name share, and overwrite, one cache entry.
                val fileName = task.resultImage.split("/").lastOrNull()
                fileName?.let {
                    val imgFile = File(cacheDir, fileName)
                    // The cached file is refreshed from the downloaded file on every share.
                    if (file.canonicalFile != imgFile.canonicalFile) {
                        file.copyTo(imgFile, overwrite = true)
                    }
                    val extension = fileName.split(".").let {
                        if (it.size > 1) {
                            it.last()
                        } else {
                            "*"
                        }
                    }
                    // The authority must match a FileProvider declared for the app, and imgFile
                    // must lie under a path that provider exposes, or getUriForFile throws.
                    intent.putExtra(
                        Intent.EXTRA_STREAM, FileProvider.getUriForFile(
                            context,
                            "ru.gdemoideti.parent",
                            imgFile
                        )
                    )
                    intent.type = "image/$extension"
                    // Lets the app chosen in the chooser read the content URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    val shareIntent = Intent.createChooser(
                        intent, resourceWrapper.getString(R.string.completed_task_share)
                    )
                    shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                    context.startActivity(shareIntent)
                }
            }
        }
    }

    private fun getText(taskName: String): String {
        val child = childrenUtils.getSelectedChild()
        // isGirl is checked first, so it wins if both flags are set, and neither flag selects the
        // neutral template.
        val template = when {
            child.isGirl -> resourceWrapper.getString(R.string.completed_task_sharing_subj_female)
            child.isBoy -> resourceWrapper.getString(R.string.completed_task_sharing_subj_male)
            else -> resourceWrapper.getString(R.string.completed_task_sharing_subj_neutral)
        }
        val name = if (child.name.isNullOrEmpty()) {
            resourceWrapper.getString(R.string.empty_child_name_placeholder)
        } else {
            child.name
        }

        // Each template gets the name first and the task title second, so its placeholders must
        // follow that order.
        return String.format(template, name, taskName)
    }
}
