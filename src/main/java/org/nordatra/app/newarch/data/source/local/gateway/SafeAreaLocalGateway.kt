/*
 * Converts between SafeAreaModel and the Room SafeAreaEntity so callers can read and write safe
 * areas through DataSafeAreaDao, wrapped in RxJava types. Both directions copy the same twelve
 * fields one to one. The work runs lazily inside fromCallable, only when subscribed, on whatever
 * scheduler the caller picks. Writes share a private lock, but reads do not take it.
 */
package org.nordatra.app.newarch.data.source.local.gateway

import io.reactivex.Completable
import io.reactivex.Single
import org.nordatra.app.newarch.data.source.local.dao.DataSafeAreaDao
import org.nordatra.app.newarch.data.source.local.entity.SafeAreaEntity
import org.nordatra.app.newarch.domain.model.SafeAreaModel

class SafeAreaLocalGateway(
    private val dataSafeAreaDao: DataSafeAreaDao
) {
    /**
     * Serializes concurrent set calls on this instance; get skips it, so a read can overlap a
     * write, and another gateway over the same DAO has its own lock.
     */
    private val lock = Any()

    /**
     * Emits the stored area for safeAreaId; a missing row yields a model with id -1 and empty or
     * zero fields instead of an error, so callers tell absence apart by that id.
     */
    fun get(
        safeAreaId: Long
    ): Single<SafeAreaModel> = Single.fromCallable {
        val safeArea = dataSafeAreaDao.get(
            safeAreaId = safeAreaId
        )
        if (safeArea != null) {
            SafeAreaModel(
                id = safeArea.id,
                childId = safeArea.childId,
                latitude = safeArea.latitude,
                longitude = safeArea.longitude,
                radius = safeArea.radius,
                name = safeArea.name,
                address = safeArea.address,
                isNotify = safeArea.isNotify,
                category = safeArea.category,
                nameCategory = safeArea.nameCategory,
                iconCategory = safeArea.iconCategory,
                type = safeArea.type
            )
        } else {
            // placeholder model when the area is not stored locally
            SafeAreaModel(
                id = -1,
                childId = "",
                latitude = 0.0,
                longitude = 0.0,
                radius = 0,
                name = "",
                address = "",
                isNotify = false,
                category = 0,
                nameCategory = null,
                iconCategory = null,
                type = 0
            )
        }
    }

    /**
     * Maps every model to an entity first, outside the lock, then passes the whole list to a
     * single insert call; an empty input list still reaches insert.
     */
    fun set(safeAreas: List<SafeAreaModel>): Completable {
        return Completable.fromCallable {
            val tempList = mutableListOf<SafeAreaEntity>()
            for (safeArea in safeAreas) {
                tempList.add(
                    SafeAreaEntity(
                        id = safeArea.id,
                        childId = safeArea.childId,
                        latitude = safeArea.latitude,
                        longitude = safeArea.longitude,
                        radius = safeArea.radius,
                        name = safeArea.name,
                        address = safeArea.address,
                        isNotify = safeArea.isNotify,
                        category = safeArea.category,
                        nameCategory = safeArea.nameCategory,
                        iconCategory = safeArea.iconCategory,
                        type = safeArea.type
                    )
                )
            }
            synchronized(lock) {
                dataSafeAreaDao.insert(tempList)
            }
        }
    }
}
