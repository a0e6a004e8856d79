/*
 * Contract for a store of Child records: one-shot fetch, a live feed and a polled feed with a
 * period in milliseconds, lookup by id, point changes, profile edits, removal of children or
 * relations, per-child settings and parent linking.
 */
package unnamed

import org.nordatra.family.parent.Child

interface ChildRepository {

    fun fetchChildren(): qjb<List<Child>>

    fun observeChildren(): ed8<List<Child>>

    fun observeChildrenPeriodically(periodMs: Long): ed8<List<Child>>

    fun getChild(childId: String): sb7<Child>

    fun getChildren(): MutableList<Child>

    fun addTodoPoints(child: Child, todoPoint: Int)

    fun removeTodoPoints(child: Child, todoPoint: Int)

    fun updateChildProfile(child: Child, name: String, gender: String): en1

    fun removeChild(childId: String): en1

    fun removeRelation(relationId: String): en1

    fun saveChildSetting(childId: String, key: String, value: String)

    fun linkParent(childId: String, parentName: String, callBack: (() -> Unit)?)
}
