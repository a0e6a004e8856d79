package org.nordatra.sound_around.parent.domain

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject
import java.io.IOException
import java.util.UUID
import org.nordatra.base.network.BaseBooleanResponse
import org.nordatra.sound_around.LiveSessionProvider
import org.nordatra.sound_around.parent.LiveAnalytics
import org.nordatra.sound_around.parent.api.LiveError
import org.nordatra.sound_around.parent.api.LiveInteractor
import org.nordatra.sound_around.parent.api.LiveState
import org.nordatra.sound_around.parent.data.LiveServiceStarter
import org.nordatra.sound_around.parent.data.RestrictionLiveErrorRepository
import org.nordatra.sound_around.parent.data.sound.SoundAroundApi
import org.nordatra.sound_around.parent.tools.StopAfterStartReasonMetricMeter
import timber.log.Timber

/**
 * A live session: with seconds left and nothing on the child's side against it, it connects the
 * transport, plays what comes and charges the seconds spent while sound comes fast enough; it stops
 * when asked, when the seconds run out or when the connection ends.
 */
internal class LiveInteractorImpl(
    private val transport: LiveTransport,
    private val secondsRepository: LiveSecondsRepository,
    private val decoderAndPlayer: DecoderAndPlayer,
    private val restrictionLiveErrorRepository: RestrictionLiveErrorRepository,
    private val soundAroundApi: SoundAroundApi,
    private val liveServiceStarter: LiveServiceStarter,
    private val liveAnalytics: LiveAnalytics,
    private val stopReasonMetricMeter: StopAfterStartReasonMetricMeter,
    private val liveSessionProvider: LiveSessionProvider
) : LiveInteractor {

    private val errorSubject = PublishSubject.create<LiveError>()
    private val sessionDisposables = CompositeDisposable()

    @Volatile
    private var starting = false

    init {
        // Whatever ends the connection ends the session: the player and the charging stop with it.
        transport.observeState()
            .skip(1)
            .filter { it == LiveState.Stopped }
            .subscribe { endSession() }
    }

    override fun start() {
        synchronized(this) {
            if (starting || isActive()) return
            starting = true
        }
        liveSessionProvider.sessionId = UUID.randomUUID().toString()
        liveAnalytics.trackRequested()
        if (!secondsRepository.isAvailable()) {
            liveAnalytics.trackCantStartCuzOfNoMinutes()
            fail(LiveError.NoSeconds)
            return
        }
        val check = restrictionLiveErrorRepository.getErrors()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { errors ->
                    if (errors.isEmpty()) {
                        connect()
                    } else {
                        liveAnalytics.trackCantStartCuzOfPreconditions(errors)
                        trackError(errors.first())
                        fail(errors.first())
                    }
                },
                { e ->
                    Timber.d(e, "Can't check the child before listening")
                    fail(if (e is IOException) LiveError.NoInternet else LiveError.IoError)
                }
            )
        sessionDisposables.add(check)
    }

    private fun connect() {
        decoderAndPlayer.start()
        transport.start { decoderAndPlayer.play(it) }
        synchronized(this) { starting = false }
        if (!transport.isActive()) {
            decoderAndPlayer.stop()
            return
        }
        liveServiceStarter.start()
        sessionDisposables.add(
            transport.observeState()
                .filter { it == LiveState.Playing }
                .take(1)
                .flatMap { secondsRepository.startCharging(transport::getAverageInputDataSpeed) }
                .filter { available -> !available }
                .take(1)
                .subscribe {
                    liveAnalytics.trackNoSecondsWhenListen()
                    liveAnalytics.trackStopCuzOfNoMinutes()
                    stopReasonMetricMeter.stop(StopAfterStartReasonMetricMeter.REASON_NO_MINUTES)
                    errorSubject.onNext(LiveError.NoSeconds)
                    stop()
                }
        )
    }

    override fun stop() {
        synchronized(this) { starting = false }
        transport.stop()
        endSession()
    }

    private fun endSession() {
        sessionDisposables.clear()
        decoderAndPlayer.stop()
        secondsRepository.stop()
    }

    private fun fail(error: LiveError) {
        synchronized(this) { starting = false }
        errorSubject.onNext(error)
    }

    private fun trackError(error: LiveError) {
        when (error) {
            LiveError.ForbiddenByChild -> liveAnalytics.trackDeniedByChild()
            LiveError.NoMicPermission -> liveAnalytics.trackNoMicPermission()
            LiveError.MicBusy -> liveAnalytics.trackMicBusy()
            LiveError.NoInternet -> liveAnalytics.trackNoInternet()
            LiveError.NoSeconds -> liveAnalytics.trackNoSeconds()
            else -> {}
        }
    }

    private fun isActive() = transport.isActive()

    private fun LiveTransport.isActive() = observeState().blockingFirst().isActive

    override fun observeState(): Observable<LiveState> = transport.observeState()

    override fun observeErrors(): Observable<LiveError> =
        Observable.merge(errorSubject, transport.observeError().doOnNext(::trackError))

    override fun observeVolume(): Observable<Int> = decoderAndPlayer.observeVolume()

    override fun allowChildrenToStopSoundAround(): Single<BaseBooleanResponse> =
        soundAroundApi.allowChildrenToStopSoundAround()

    override fun observeSeconds(): Observable<Int> = secondsRepository.observeSeconds()

    override fun getElapsedSeconds(): Int = secondsRepository.getSeconds()

    override fun isUnlimited(): Boolean = secondsRepository.isUnlimited()

    override fun isPaused(): Boolean = secondsRepository.isUnlimited()

    override fun invalidateLiveSeconds() = secondsRepository.invalidate()

    override fun invalidateLiveSecondsSync() = secondsRepository.invalidateSync()
}
