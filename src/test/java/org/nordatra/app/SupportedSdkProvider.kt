package org.nordatra.app

import java.util.TreeMap
import javax.inject.Inject
import org.robolectric.internal.dependency.DependencyResolver
import org.robolectric.pluginapi.Sdk
import org.robolectric.plugins.DefaultSdkProvider
import org.robolectric.util.inject.Supersedes

/**
 * Robolectric's SDKs (a Robolectric plugin, named in META-INF/services) without the ones that this Java cannot run,
 * which no test asks for (robolectric.properties names one SDK): Robolectric would print a note on each of them
 * before any test's output, and the start command prints the app's output only.
 */
@Supersedes(DefaultSdkProvider::class)
class SupportedSdkProvider @Inject constructor(resolver: DependencyResolver) : DefaultSdkProvider(resolver) {
    override fun populateSdks(knownSdks: TreeMap<Int, Sdk>) {
        super.populateSdks(knownSdks)
        knownSdks.values.removeIf { !it.isSupported }
    }
}
