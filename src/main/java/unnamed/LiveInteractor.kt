package unnamed

/** The live listening session: the sound-around interactor. */
typealias LiveInteractor = org.nordatra.sound_around.parent.api.LiveInteractor
