package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * A parent of the child, as parentlist.getDataByParent lists them: the parents list shows each one
 * with its role, when it joined the family and when it was last seen; a hidden parent is counted
 * apart from the shown ones.
 */
@Serializable
data class Parent(
    @SerialName("id")
    val id: String,
    @SerialName("name")
    val name: String? = null,
    @SerialName("secondaryName")
    val secondaryName: String? = null,
    @SerialName("role")
    val role: String = "",
    @SerialName("isActive")
    val isActive: Boolean = true,
    @SerialName("connectionDate")
    val connectionDate: String = "",
    @SerialName("lastTime")
    val lastTime: String? = null,
    @SerialName("isHidden")
    val isHidden: Boolean = false,
) {
    fun itemId(): String = id
}

/** The parents list's rows are the parents themselves. */
typealias ItemModel = Parent
