/*
 * Commits the edits synchronously and falls back to apply when commit reports failure.
 */
package unnamed

import android.content.SharedPreferences

fun SharedPreferences.Editor.commitOrApply() {
    if (!commit()) apply()
}
