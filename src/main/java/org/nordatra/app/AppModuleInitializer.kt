/*
 * Registers the push-notification dependencies when invoked as a function on a vr7 module. Each
 * definition goes through the private single helper, which builds a singleton factory, registers
 * it and returns a handle. Constructor arguments are resolved through get inside each definition
 * lambda, so they are looked up only when that lambda runs.
 */
package org.nordatra.app

import org.nordatra.app.fcm.PushHandlerImpl
import unnamed.ContextHelper
import unnamed.ContextHelperImpl
import unnamed.ContextTextProvider
import unnamed.EnvironmentProvider
import unnamed.PushClickTracker
import unnamed.PushParser
import unnamed.TextProvider
import unnamed.UidProvider
import unnamed.cf0
import unnamed.cza
import unnamed.iza
import unnamed.jkb
import unnamed.kc6
import unnamed.qj1
import unnamed.rc6
import unnamed.rt8
import unnamed.tl8
import unnamed.vr7

internal class AppModuleInitializer(val app: App) : (vr7) -> Unit {

    override fun invoke(module: vr7) {
        module.registerDefinitions()
    }

    private fun vr7.registerDefinitions() {
        tl8.b(single({
            // Each of the ten arguments is resolved by its parameter type, so every parameter type
            // needs its own registration in the scope.
            PushHandlerImpl(
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get(),
                get()
            )
        }), { })
        tl8.b(single({
            PushParser(
                get()
            )
        }), null)
        // The Kotlin object itself is returned, so every request gets that same instance.
        single<PushClickTracker>({ PushClickTracker })
        single<UidProvider>({
            object : UidProvider {
                /**
                 * A getter, so the uid is read from App.holder on every access rather than
                 * captured once.
                 */
                override val uid: String get() = App.holder.getUid()
            }
        })
        single<EnvironmentProvider>({
            object : EnvironmentProvider {
                /**
                 * Appends "-prod" to the env string resource, so a resource value of "eu" gives
                 * "eu-prod".
                 */
                override fun get(): String = "${app.getString(org.nordatra.appconfig.parent.R.string.env)}-prod"
            }
        })
        single<TextProvider>({
            ContextTextProvider(
                get()
            )
        })
        single<ContextHelper>({
            ContextHelperImpl(
                get()
            )
        })
    }

    // Registers a singleton definition of type T in the root scope.
    private inline fun <reified T : Any> vr7.single(noinline definition: cza.(rt8) -> T): rc6<T> {
        val beanDefinition = cf0(iza.e.a(), T::class, null, definition, kc6.Singleton, qj1.o())
        val factory = jkb(beanDefinition)
        g(factory)
        // The factory is passed to i only when e() returns true.
        if (e()) {
            i(factory)
        }
        return rc6(this, factory)
    }

    // Resolves a dependency of type T from the scope.
    private inline fun <reified T : Any> cza.get(): T = e(T::class, null, null)
}
