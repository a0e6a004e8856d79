/*
 * Lists the four kinds of row the children list shows, each carrying click callbacks that are
 * assigned after construction.
 */
package org.nordatra.app.activityes.childrenList.list

import org.nordatra.family.parent.Child
import org.nordatra.informer.InformerModel
import org.nordatra.warnings.parent.api.model.Warning

/**
 * Варианты отображаемых элементов списка.
 *
 * @see ChildrenAdapter
 */
sealed class ChildrenListItem {

    /**
     * This is declared outside the data class constructors, so it is left out of equals and copy.
     */
    var clickAction: (() -> Unit)? = null

    data class Informer(val model: InformerModel) : ChildrenListItem()

    data class ChildConnected(val child: Child, val warning: Warning?) : ChildrenListItem()

    data class WatchConnecting(val child: Child) : ChildrenListItem() {
        var clickDeleteAction: (() -> Unit)? = null
    }

    object AddAnotherChild : ChildrenListItem()
}
