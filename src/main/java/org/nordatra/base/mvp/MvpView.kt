package org.nordatra.base.mvp

/**
 * A screen that a presenter drives.
 */
interface MvpView
