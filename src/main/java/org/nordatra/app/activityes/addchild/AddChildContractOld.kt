/*
 * Model contract for adding a child: it marks pairing done and refreshes children asynchronously.
 */
package org.nordatra.app.activityes.addchild

import org.nordatra.app.newarch.service.RepositoryResult
import org.nordatra.family.parent.Child

interface AddChildContractOld {
    interface Model {
        fun onChildPaired()
        fun updateChildren(onResult: (RepositoryResult<List<Child>>) -> Unit)
    }
}
