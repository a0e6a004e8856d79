package org.nordatra.billing.configurator.presentation.choosing.list

/** What the list's holders report to; each holder asks for its own kind (PayMethodViewHolder's click listener). */
interface PayMethodListener
