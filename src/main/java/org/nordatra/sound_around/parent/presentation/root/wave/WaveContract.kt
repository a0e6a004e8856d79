package org.nordatra.sound_around.parent.presentation.root.wave

import org.nordatra.base.mvp.MvpPresenter
import org.nordatra.base.mvp.MvpView

/** The sound wave of the sound screen: bars that follow the loudness while the child's sound plays. */
interface WaveContract {

    interface View : MvpView {

        fun initWaveView(numberOfPeaks: Int)

        /** The sound plays: the wave shows. */
        fun showActive()

        /** No sound: the wave gives way to the silence animation. */
        fun showInactive()

        /** The height of each bar, 0 to 100. */
        fun updateVolumes(volumes: List<Int>)
    }

    interface Presenter : MvpPresenter<View>
}
