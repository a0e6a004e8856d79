package unnamed

class AppComparatorDefinition :
    kotlin.jvm.internal.Lambda<AppComparator>(2),
    kotlin.jvm.functions.Function2<cza, rt8, AppComparator> {
    /**
     * Has no dependencies. It ignores scope and params and builds a new AppComparator.
     */
    override fun invoke(scope: cza, params: rt8): AppComparator = AppComparator()
}
