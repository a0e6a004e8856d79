/*
 * Success-payment presenter that only passes its dependency to the base presenter and adds no
 * behavior.
 */
package org.nordatra.app.successScreenPayment

import org.nordatra.base.mvp.BasePresenter
import org.nordatra.base.mvp.BasePresenterDependency

class NewSuccessPaymentPresenter(
    dependency: BasePresenterDependency
) : BasePresenter<NewSuccessPaymentContract.View>(dependency), NewSuccessPaymentContract.Presenter
