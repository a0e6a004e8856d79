package unnamed

import org.nordatra.family.parent.Child

/**
 * Repository for the selected child. Manages active child selection and
 * provides access to child data and related information.
 */
interface ChildRepository2 {
    /**
     * These getters take no childId, so they answer for the repository's selected child.
     */
    fun getChild(): Child
    fun getToken(): String
    fun getName(): String
    fun getAge(): Int

    /**
     * Returns a specific [Child] model for provided childId
     */
    @ExperimentalApi
    fun getChild(childId: String): Child

    /**
     * Sets the child that is selected by the user
     *
     * @param childId child id
     */
    fun setActiveChild(childId: String?)

    /**
     * @return whether the child has an active subscription
     */
    fun isChildWithActiveSubscription(): Boolean

    /**
     * Returned as a plain Int rather than a typed state.
     */
    fun getChildState(): Int

    /** The parent watches a family: at least one child is connected. */
    fun isFamilyMode(): Boolean

    /** A child is selected. */
    fun isActive(): Boolean
}
