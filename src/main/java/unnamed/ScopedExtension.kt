package unnamed

import org.koin.core.Koin
import org.koin.core.extension.KoinExtension

/**
 * The Koin extension for scoped definitions, with its [settings].
 */
class ScopedExtension private constructor(val settings: ExtensionSettings) : KoinExtension {
    lateinit var koin: Koin
        private set

    override fun onRegister(koin: Koin) {
        this.koin = koin
    }

    override fun onClose() {}

    companion object {
        fun create(settings: ExtensionSettings): ScopedExtension = ScopedExtension(settings)
    }
}
