package unnamed

import android.content.Context
import org.nordatra.base.resourceProvider.ResourcesProvider
import org.nordatra.family.parent.Child

/**
 * The child's name as notifications show it; a child without a name (or no child) gets the
 * "empty name" text.
 */
fun Child?.getDisplayName(context: Context): String =
    this?.name?.takeIf { it.isNotBlank() } ?: context.getString(org.nordatra.strings.R.string.child_empty_name)

/** The same name, read through the app's resources provider. */
fun Child?.getDisplayName(resourcesProvider: ResourcesProvider): String =
    this?.name?.takeIf { it.isNotBlank() } ?: resourcesProvider.getString(org.nordatra.strings.R.string.child_empty_name)
