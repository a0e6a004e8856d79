/*
 * Adds Observer::class to a DfWrapper definition's secondary types. It builds a new list that
 * keeps every existing entry, so a second call lists Observer twice.
 */
package org.nordatra.app

import unnamed.BeanDefinition
import unnamed.DfWrapper
import unnamed.Observer

object ObserverBinder : Function1<BeanDefinition<DfWrapper>, Unit> {
    override fun invoke(beanDefinition: BeanDefinition<DfWrapper>) {
        configureSingleOf(beanDefinition)
    }

    fun configureSingleOf(beanDefinition: BeanDefinition<DfWrapper>) {
        beanDefinition.secondaryTypes = beanDefinition.secondaryTypes + Observer::class
    }
}
