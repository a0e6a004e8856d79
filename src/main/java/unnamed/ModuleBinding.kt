/*
 * Extensions on rc6 that append classes to the f() list of a().c() and store a() in b() under a
 * df0.a key per class, returning the receiver.
 */
package unnamed

fun <S> rc6<out S>.registerClass(clazz: o86<S>) : rc6<out S>
{
    this.a().c().h(this.a().c().f() + clazz)
    val key: String = df0.a(clazz, this.a().c().d(), this.a().c().e())
    this.b().j(key, this.a())
    return this
}

fun rc6<*>.registerClasses(classes: Array<o86<*>>) : rc6<*>
{
    val definition: cf0<*> = this.a().c()
    definition.h(definition.f() + classes)
    for(clazz in classes) {
        val key: String = df0.a(clazz, this.a().c().d(), this.a().c().e())
        this.b().j(key, this.a())
    }
    return this
}
