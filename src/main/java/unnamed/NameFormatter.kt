/*
 * Builds a list adapter delegate that binds ContactItem rows. Each row shows its name and
 * subtitle, plus either the avatar image or, when there is no avatar URI, text initials. A click
 * on a row reports the item's id.
 */
package unnamed

import android.net.Uri
import androidx.core.view.isVisible

/**
 * Keeps only letters and spaces, splits on single spaces and drops empty pieces. It then joins the
 * uppercased first letters of at most two words. For example, "ana-maria souza" becomes "anamaria
 * souza", which gives "AS". Input without letters gives "".
 */
private fun String.capitalizeWords(): String {
    return this.filter { it.isLetter() || it == ' ' }
        .trim() // Remove espaços em excesso antes e depois do nome
        .split(" ")
        .filter { it.isNotEmpty() && it.first().isLetter() }
        .joinTo(StringBuffer(), separator = "", limit = 2, truncated = "") { it.first().toString().uppercase() }
        .toString()
}

fun createItemDelegate(
    onItemClicked: (Long) -> Unit,
): AdapterDelegate<List<ContactListModels>> =
    adapterDelegateViewBinding<ContactListModels.ContactItem, ContactListModels, ItemBinding2>(
        { layoutInflater, parent -> ItemBinding2.inflate(layoutInflater, parent, false) },
    ) {
        // The listener is set once per view holder and reads item only when clicked, so it reports
        // the currently bound row.
        binding.root.setOnClickListener {
            onItemClicked(item.id)
        }

        onBind {
            val photo = item.avatarUri

            binding.titleView.text = item.name
            binding.subtitleView.text = item.subtitle

            // Both views are set on every bind because views are reused, and exactly one of them
            // is visible.
            binding.vAvatarView.isVisible = photo != null
            binding.vPlaceholderText.isVisible = photo == null

            if (photo != null) {
                binding.vAvatarView.setImageURI(Uri.parse(photo))
            } else {
                binding.vPlaceholderText.text = item.name.capitalizeWords()
            }

        }
    }
