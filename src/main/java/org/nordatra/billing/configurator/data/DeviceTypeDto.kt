package org.nordatra.billing.configurator.data

/** The device types the config's payment methods are listed for (the keys of [PaymentMethodDto.pricesMethod]). */
internal enum class DeviceTypeDto { ANDROID, HUAWEI }
