package org.nordatra.app

import org.nordatra.app.fcm.PushHandlerImpl
import org.koin.core.definition.BeanDefinition
import unnamed.Notifier
import org.nordatra.pushes.PushDistributor

// Also exposes the push handler under both of its interfaces
val PushHandlerBinder: BeanDefinition<PushHandlerImpl>.() -> Unit = {
    secondaryTypes = secondaryTypes + Notifier::class
    secondaryTypes = secondaryTypes + PushDistributor::class
}
