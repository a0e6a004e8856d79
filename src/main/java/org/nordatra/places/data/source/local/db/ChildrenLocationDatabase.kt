/*
 * Declares an abstract database type whose one abstract accessor returns the safe-area data access
 * object.
 */
package org.nordatra.places.data.source.local.db

import org.nordatra.places.data.source.local.dao.DataSafeAreaDao

import unnamed.mgb

abstract class ChildrenLocationDatabase : mgb() {

    abstract fun safeAreaDao(): DataSafeAreaDao


}
