/*
 * Adds Receiver::class to a ReceiverWrapper definition's secondary types. It replaces the list
 * with a copy holding the existing entries plus Receiver, so calling it twice adds Receiver twice.
 */
package org.nordatra.app

import unnamed.BeanDefinition
import unnamed.Receiver
import unnamed.ReceiverWrapper

object ReceiverBinder : Function1<BeanDefinition<ReceiverWrapper>, Unit> {

    override fun invoke(beanDefinition: BeanDefinition<ReceiverWrapper>) {
        configureSingleOf( beanDefinition)
    }

    fun configureSingleOf(beanDefinition: BeanDefinition<ReceiverWrapper>) {
        beanDefinition.secondaryTypes = beanDefinition.secondaryTypes + Receiver::class
    }
}
