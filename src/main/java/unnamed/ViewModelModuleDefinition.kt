/*
 * Builds one constructor lambda per registered type, each getting its dependencies by calling e
 * with a class key and two nulls. defineModule repeats one sequence per type: build a cf0 from
 * iza.e.a(), the type's class, the lambda, kc6.Factory and an empty list, pass it to ey3, hand
 * that to module.g, then call tl8.b on an rc6 of the module and that result.
 */
package unnamed

// Registers the intercom view models and their helpers as factories.
internal object ViewModelModuleDefinition : (vr7) -> Unit {
    /**
     * The rt8 argument is ignored; all five constructor arguments are looked up by class.
     */
    private val intercomSubscriptionViewModelDefinition: cza.(rt8) -> IntercomSubscriptionViewModel =
        { _ ->
            IntercomSubscriptionViewModel(
                e(androidx.lifecycle.y::class, null, null),
                e(PaywallScreen::class, null, null),
                e(ProductsRepository::class, null, null),
                e(ChildStateHolder::class, null, null),
                e(BuildConfigProvider::class, null, null))
        }

    /**
     * Shares its first three lookups with the subscription lambda, then asks for
     * PaywallTextFormatter and FeatureChecker.
     */
    private val intercomMinutesViewModelDefinition: cza.(rt8) -> IntercomMinutesViewModel =
        { _ ->
            IntercomMinutesViewModel(
                e(androidx.lifecycle.y::class, null, null),
                e(PaywallScreen::class, null, null),
                e(ProductsRepository::class, null, null),
                e(
                    PaywallTextFormatter::class,
                    null,
                    null),
                e(FeatureChecker::class, null, null))
        }

    /**
     * ChildStateHolder is requested by class in the subscription lambda, just as
     * PaywallTextFormatter is in the minutes lambda, and both are also registered in this module.
     */
    private val childStateHolderDefinition: cza.(rt8) -> ChildStateHolder =
        { _ ->
            ChildStateHolder(e(ResourcesProvider::class, null, null),
                e(
                    FeatureChecker::class,
                    null,
                    null))
        }

    private val paywallTextFormatterDefinition: cza.(rt8) -> PaywallTextFormatter =
        { _ -> PaywallTextFormatter(e(ResourcesProvider::class, null, null)) }

    /**
     * Lets the object stand wherever a (vr7) -> Unit is expected, as createViewModelModule uses
     * it.
     */
    override fun invoke(module: vr7) {
        defineModule(module)
    }

    private fun defineModule(module: vr7) {
        // The four blocks below differ only in the class and lambda; adding a type means copying
        // all four steps of a block in this order.
        val subscriptionDefinition: cza.(rt8) -> IntercomSubscriptionViewModel =
            intercomSubscriptionViewModelDefinition
        val subscriptionBean = cf0(
            iza.e.a(),
            IntercomSubscriptionViewModel::class,
            null,
            subscriptionDefinition,
            kc6.Factory,
            emptyList())
        val subscriptionFactory = ey3(subscriptionBean)
        module.g(subscriptionFactory)
        tl8.b(rc6(module, subscriptionFactory), null)
        val minutesDefinition: cza.(rt8) -> IntercomMinutesViewModel =
            intercomMinutesViewModelDefinition
        val minutesBean = cf0(
            iza.e.a(),
            IntercomMinutesViewModel::class,
            null,
            minutesDefinition,
            kc6.Factory,
            emptyList())
        val minutesFactory = ey3(minutesBean)
        module.g(minutesFactory)
        tl8.b(rc6(module, minutesFactory), null)
        val childStateDefinition: cza.(rt8) -> ChildStateHolder =
            childStateHolderDefinition
        val childStateBean = cf0(
            iza.e.a(),
            ChildStateHolder::class,
            null,
            childStateDefinition,
            kc6.Factory,
            emptyList())
        val childStateFactory = ey3(childStateBean)
        module.g(childStateFactory)
        tl8.b(rc6(module, childStateFactory), null)
        val formatterDefinition: cza.(rt8) -> PaywallTextFormatter =
            paywallTextFormatterDefinition
        val formatterBean = cf0(
            iza.e.a(),
            PaywallTextFormatter::class,
            null,
            formatterDefinition,
            kc6.Factory,
            emptyList())
        val formatterFactory = ey3(formatterBean)
        module.g(formatterFactory)
        tl8.b(rc6(module, formatterFactory), null)
    }
}
