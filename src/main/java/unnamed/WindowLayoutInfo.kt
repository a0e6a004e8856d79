/*
 * Holds a list of display features, and its equality, hash and string form all delegate to that
 * list. Two instances whose lists are equal in the same order are therefore equal. An empty list
 * prints as WindowLayoutInfo{ DisplayFeatures[] }.
 */
package unnamed

public class WindowLayoutInfo(
    public val displayFeatures: List<g43>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WindowLayoutInfo) return false
        return displayFeatures == other.displayFeatures
    }

    override fun hashCode(): Int {
        return displayFeatures.hashCode()
    }

    override fun toString(): String {
        return displayFeatures.joinToString(
            ", ",
            "WindowLayoutInfo{ DisplayFeatures[",
            "] }"
        )
    }
}
