/*
 * Gives callers Rx streams for app data: SOS on and off calls go straight to the injected RestAPI,
 * and file upload runs a blocking UploadFile request on the networking scheduler and delivers on
 * the main thread. Goals and their point values are built in memory with no request.
 */
package org.nordatra.app.newarch.service

import io.reactivex.Flowable
import io.reactivex.Single
import org.nordatra.app.newarch.abs.LocalSchedulers
import org.nordatra.app.newarch.model.CommonGoalsAndPointsContainer
import org.nordatra.app.newarch.model.UploadedFileData
import org.nordatra.app.newarch.service.rest.RestAPI
import org.nordatra.network.requests.FileInfo
import org.nordatra.network.requests.UploadFile
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class Repository : KoinComponent {

    /**
     * Resolved from Koin lazily on first use, so RestAPI must be registered before any SOS call.
     */
    private val restApi by inject<RestAPI>()

    fun sendChildSosOff(): Single<Boolean> = restApi.sendChildSosOff()

    fun sendChildSosOn(): Single<Boolean> = restApi.sendChildSosOn()

    fun uploadFile(uploadedFileData: UploadedFileData): Flowable<UploadedFileData> {
        // fromCallable delays execute() until subscription, and anything execute() throws reaches
        // the subscriber as onError.
        return Flowable.fromCallable { UploadFile(uploadedFileData.file).execute() }
                .map {
                    // Changes the caller's object in place and emits that same instance, so the
                    // caller sees the new fileUri too.
                    uploadedFileData.fileUri = (it.result as FileInfo).fileName
                    uploadedFileData
                }
                .subscribeOn(LocalSchedulers.networking())
                .observeOn(LocalSchedulers.mainThread())
    }

    fun getCommonGoalsAndRequiredPoints(): Single<CommonGoalsAndPointsContainer> {
        val points = mutableListOf<Int>()
        val goals = mutableListOf<String>()
        // i runs 1 through 7, giving points 100, 200, and so on up to 700.
        for (i in 1 until 8) {
            points.add(i * 100)
        }

        goals.add("Поход в кино")
        goals.add("Поход в театр")
        goals.add("Поход в трактир")
        goals.add("Спуск с ватружки в пещеру")
        goals.add("Погонять бомжей")
        goals.add("Охота на маслину")
        goals.add("Охота на изюбра")
        goals.add("Охота на пиранью")
        goals.add("Пострелять из кипариса")
        goals.add("Покушать свинку в шаббат")
        goals.add("Сказать маме, что ты - хеликоптер")
        goals.add("Убрать эти заглушки и добавить ответ с сервера")

        // Single.just emits at once on the subscribing thread, with no scheduler switch.
        return Single.just(CommonGoalsAndPointsContainer(goals, points))
    }
}
