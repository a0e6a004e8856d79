package unnamed

import org.nordatra.family.parent.Child

/**
 * Whether this stands for no child: the empty Child that the selection gives when none is chosen
 * (the parent presenters treat it as they treat a null child id).
 */
fun Child.isMissing(): Boolean = childId.isNullOrEmpty()
