package org.nordatra.app.newarch.base.list.interfaces

/** A row of a [ListAdapter]'s list; its class tells which layout shows it. */
interface Item
