/*
 * Maps children data into ChildInfo values. Every property read or call looks up ChildRepository2
 * or ChildrenInteractor in the held Koin scope at that moment, then passes each Child through
 * toChildInfo.
 */
package unnamed

import org.koin.core.scope.Scope
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor

internal class ChildRepository(private val di: Scope) : ItemTree {

    /**
     * The lookup runs again on every read, so root always reflects the child that ChildRepository2
     * currently returns.
     */
    override val root: ChildInfo
        get() = toChildInfo(di.get<ChildRepository2>().getChild())

    override val children: List<ChildInfo>
        get() = di.get<ChildrenInteractor>().getChildren().map {
            toChildInfo(it)
        }

    override fun getChild(childId: String): ChildInfo =
        toChildInfo(
            di.get<ChildRepository2>().getChild(childId)
        )

    /** How many children the parent has. */
    fun getCount(): Int = di.get<ChildrenInteractor>().getChildren().size

    /** The first of the parent's children; throws NoSuchElementException when there is none. */
    fun getFirst(): Child = di.get<ChildrenInteractor>().getChildren().first()

    /**
     * Null childId, name and deviceType become empty strings, while deviceUid is copied as is.
     */
    private fun toChildInfo(child: Child) = ChildInfo(
        id = child.childId.orEmpty(),
        name = child.name.orEmpty(),
        isBoy = child.isBoy,
        isGirl = child.isGirl,
        isAndroid = child.isAndroid(),
        isIOS = child.isIOS(),
        isWatch = child.isWatch(),
        deviceType = child.deviceType.orEmpty(),
        deviceUid = child.deviceUid
    )
}
