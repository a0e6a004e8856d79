/*
 * An abstract database that exposes its DAO through getLockStatusDao.
 */
package org.nordatra.appusage.superparentchild.data.local

import unnamed.y0o

abstract class LockStatusDatabase : y0o() {
    abstract fun getLockStatusDao(): LockStatusDao
}
