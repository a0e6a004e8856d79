/*
 * Gives the domain layer access to user state through UserStateRepository, and
 * UserStateModelMapper converts between UserStateData and UserStateModel for every read and write.
 */
package org.nordatra.geo.consumer.domain

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import org.nordatra.geo.consumer.data.repository.UserStateRepository
import org.nordatra.geo.consumer.domain.mapper.UserStateModelMapper
import org.nordatra.geo.consumer.domain.model.UserStateModel

class UserStateInteractor(
    private val userStateRepository: UserStateRepository
) {

    fun observe(supplierId: String, uid: String): Observable<UserStateModel> {
        return userStateRepository.observe(supplierId, uid)
            .map { UserStateModelMapper.map(it) }
    }

    /**
     * Unlike the locations lookup this returns a Single, so there is no empty case, and a
     * repository error reaches the caller unchanged.
     */
    fun get(supplierId: String): Single<UserStateModel> {
        return userStateRepository.get(supplierId)
            .map { UserStateModelMapper.map(it) }
    }

    /**
     * The conversion runs as soon as set is called, before the returned Completable is subscribed.
     */
    fun set(userStateModel: UserStateModel): Completable {
        return userStateRepository.set(UserStateModelMapper.map(userStateModel))
    }
}
