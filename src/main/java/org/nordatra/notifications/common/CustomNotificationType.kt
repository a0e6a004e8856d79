package org.nordatra.notifications.common

/** A kind of notification that the app builds itself (not one that a push carries ready-made). */
interface CustomNotificationType
