/*
 * Exposes room repository queries as RxJava Single and Observable streams, running each repository
 * call inside a coroutine-backed rxSingle. observeByProducer checks again whether a producer has
 * entered each time the socket delivers a command for the room.
 */
package unnamed

class RoomInteractor(
    private val activationInteractor: ActivationInteractor,
    private val socketInteractor: SocketInteractor,
    private val roomRepository: RoomRepository,
) : RoomProducers {

    /**
     * The current entered state is emitted first, then one fresh check follows per command.
     * distinctUntilChanged drops repeats, so check results true, true, false reach subscribers as
     * true, false.
     */
    override fun observeByProducer(roomId: Long, producerId: String): Observable<Boolean> =
        socketInteractor
            .observeCommands(roomId)
            .flatMapSingle { rxSingle { roomRepository.isEntered(producerId) } }
            .startWith(rxObservable { trySend(roomRepository.isEntered(producerId)) })
            .distinctUntilChanged()
            .doOnNext { Logger2.tag("RoomInteractor").log(it.toString()) }

    override fun isEntered(producerId: String): Single<Boolean> = rxSingle {
        roomRepository.isEntered(producerId)
    }

    override fun fetchRooms(): Single<Set<Long>> = rxSingle {
        roomRepository.fetchRooms()
    }

    override fun getRoomProducerIds(roomId: Long): Single<Set<String>> = rxSingle {
        roomRepository.getProducerIds(roomId)
    }

    companion object
}
