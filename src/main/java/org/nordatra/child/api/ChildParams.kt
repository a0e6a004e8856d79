package org.nordatra.child.api

/**
 * The child as ChildProvider hands it out: the family model's Child.
 */
typealias ChildParams = org.nordatra.family.parent.Child
