package unnamed

import org.nordatra.family.parent.Child
import unnamed.Scope

/**
 * Every property read resolves its source again, so results follow current data and nothing is
 * cached.
 */
internal class ChildRepository(private val di: Scope) : ItemTree {

    override val root: ChildInfo
        get() = toChildInfo(di.get<ChildRepository2>().getChild())

    override val children: List<ChildInfo>
        get() = di.get<ChildrenInteractor>().getChildren().map {
            toChildInfo(it)
        }

    override fun getChild(childId: String): ChildInfo =
        toChildInfo(
            di.get<ChildRepository2>().getChildById(childId)
        )

    /**
     * Null id, name and deviceType become empty strings, so a missing id looks like "".
     */
    private fun toChildInfo(child: Child) = ChildInfo(
        id = child.childId.orEmpty(),
        name = child.name.orEmpty(),
        isBoy = child.isBoy,
        isGirl = child.isGirl,
        isAndroid = child.isAndroid,
        isIOS = child.isIOS,
        isWatch = child.isWatch,
        deviceType = child.deviceType.orEmpty(),
        deviceUid = child.deviceUid
    )
}
