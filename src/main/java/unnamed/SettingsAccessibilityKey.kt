package unnamed

import kotlin.reflect.KProperty

/**
 * A type-safe key for an accessibility property.
 *
 * @property name debug representation
 * @property importantForAccessibility flag stored directly on the key, set through the secondary constructors
 * @property mergePolicy not used directly, applied through [merge]; the default policy is `left ?: right`
 */
public class SettingsAccessibilityKey<T>(
    public val name: String,
    private val mergePolicy: (left: T, right: T) -> T = { left, right -> left ?: right }
) {
    // The setter is private, so secondary constructors are the only way to set this flag.
    public constructor(
        name: String,
        importantForAccessibility: Boolean,
    ) : this(
        name
    ) {
        this.importantForAccessibility = importantForAccessibility
    }


    public constructor(
        name: String,
        importantForAccessibility: Boolean,
        mergePolicy: (left: T, right: T) -> T,
    ) : this(
        name,
        mergePolicy,
    ) {
        this.importantForAccessibility = importantForAccessibility
    }

    // The parent is passed as left, so the default policy keeps the parent value unless it is
    // null.
    public fun merge(parentValue: T, childValue: T): T = mergePolicy(parentValue, childValue)

    // The key holds no value itself; writes go into thisRef.
    public operator fun setValue(thisRef: StateStore2,
                                 property: KProperty<*>,
                                 value: T,) {
        thisRef.put(this, value)
    }

    override fun toString(): String = "AccessibilityKey: ${name}"

    // The primary constructor sets this to false first; secondary constructor bodies run
    // afterwards, so their assignment is kept.
    public var importantForAccessibility: Boolean = false
        private set
}
