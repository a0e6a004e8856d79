/*
 * Implements AppConfig by forwarding every call to the same-named method on configProvider.config
 * and returning its result unchanged. Nothing is cached: the config is looked up again on each
 * call, so callers see whatever config the provider holds at that moment. A caller that needs
 * several related values cannot assume they all came from one config object.
 */
package unnamed

/**
 * Adding a method to AppConfig needs a matching one-line forward here with the same return type.
 */
class ConfigProviderDelegate(
    private val configProvider: ConfigProvider
) : AppConfig {
    override fun a(): String = configProvider.config.a()
    /**
     * Map results are handed back as the same reference the config returns; this class makes no
     * copy.
     */
    override fun b(): Map<String, *> = configProvider.config.b()
    override fun c(): String = configProvider.config.c()
    override fun d(): String = configProvider.config.d()
    override fun e(): String = configProvider.config.e()

    override fun f(): String = configProvider.config.f()
    override fun g(): String = configProvider.config.g()
    override fun h(): String = configProvider.config.h()
    override fun i(): String = configProvider.config.i()
    override fun j(): String = configProvider.config.j()
    override fun k(): String = configProvider.config.k()
    override fun l(): Map<String, *> = configProvider.config.l()
    override fun m(): Int = configProvider.config.m()
    override fun n(): String = configProvider.config.n()
    override fun o(): String = configProvider.config.o()
    override fun p(): String = configProvider.config.p()
    override fun q(): String = configProvider.config.q()
    override fun r(): String = configProvider.config.r()
    override fun s(): String = configProvider.config.s()
    override fun t(): String = configProvider.config.t()
    override fun u(): String = configProvider.config.u()
    override fun v(): String = configProvider.config.v()
    override fun w(): String = configProvider.config.w()
    override fun x(): String = configProvider.config.x()
    override fun y(): String = configProvider.config.y()

    override fun z(): String = configProvider.config.z()
    override fun A(): String = configProvider.config.A()
    override fun B(): String = configProvider.config.B()
    override fun C(): Boolean = configProvider.config.C()
    override fun D(): String = configProvider.config.D()
    /**
     * Results that are not String, such as this one, are forwarded the same way with no
     * conversion.
     */
    override fun E(): etd = configProvider.config.E()
    override fun F(): String = configProvider.config.F()
    override fun G(): String = configProvider.config.G()
    override fun H(): String = configProvider.config.H()
    override fun I(): String = configProvider.config.I()
    override fun J(): Map<String, *> = configProvider.config.J()
    override fun K(): String = configProvider.config.K()
    override fun L(): Int = configProvider.config.L()
    override fun M(): ub5 =  configProvider.config.M()
    override fun N(): String = configProvider.config.N()
    override fun O(): String = configProvider.config.O()
    override fun P(): String = configProvider.config.P()
}
