package org.nordatra.app.newarch.screen.waitfullconnection.presentation

import androidx.fragment.app.Fragment

/**
 * The wait for a child's full connection, which the parent screen opens while the
 * wait-full-connection offer runs (BaseParentPresenter.openWaitFullConnection). The first commit
 * does not hold this screen: it stands here without a view of its own.
 */
class WaitFullConnectionFragment : Fragment()
