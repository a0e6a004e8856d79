package unnamed

import org.koin.core.Koin
import org.koin.core.extension.KoinExtension

/**
 * The app's default Koin extension: keeps the container it is installed in.
 */
class DefaultExtension private constructor() : KoinExtension {
    lateinit var koin: Koin
        private set

    override fun onRegister(koin: Koin) {
        this.koin = koin
    }

    override fun onClose() {}

    companion object {
        fun create(): DefaultExtension = DefaultExtension()
    }
}
