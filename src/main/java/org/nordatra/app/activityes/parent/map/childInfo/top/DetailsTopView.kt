/*
 * Fills in the sound-mode and step-count rows of a child's detail header, on top of the battery
 * display inherited from TopView. setContent calls the parent first, so the inherited child field
 * already points at the current child when either click handler later reads it. The sound listener
 * is attached once, at construction. The pedometer listener is attached or cleared on every
 * update. Both handlers cast the view's context to MasterActivity, so this view has to be inflated
 * inside such an activity.
 */
package org.nordatra.app.activityes.parent.map.childInfo.top

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import org.nordatra.app.R
import org.nordatra.app.activityes.wsettings.ChildWatchSettingsActivity
import org.nordatra.app.classes.ChildSoundMode
import org.nordatra.app.classes.UserSettings
import org.nordatra.app.classes.soundMode
import org.nordatra.app.dialogs.RingModeDialog
import org.nordatra.app.functions.Functions
import org.nordatra.app.utils.ChildUtils
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import org.nordatra.utils.Const
import org.nordatra.warnings.parent.api.model.Warning

class DetailsTopView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : TopView(context, attrs) {

    private val soundBlock: View by lazy { findViewById(R.id.soundBlock) }
    private val soundIcon: ImageView by lazy { findViewById(R.id.soundIcon) }
    private val soundText: TextView by lazy { findViewById(R.id.soundText) }
    private val pedometerText: TextView by lazy { findViewById(R.id.pedometerText) }
    private val pedometerBlock: View by lazy { findViewById(R.id.pedometerBlock) }

    init {
        // Inflating with attachToRoot true makes the layout's views children of this FrameLayout,
        // which the lazy findViewById lookups depend on; it must come before
        // setupSoundClickListener touches soundBlock.
        LayoutInflater.from(context).inflate(R.layout.view_child_info_top_details, this, true)
        setupSoundClickListener()
    }

    override fun setContent(child: Child, warning: Warning?) {
        super.setContent(child, warning)
        // When soundMode is null, the sound icon and text keep whatever an earlier setContent call
        // put there.
        child.soundMode?.let(this@DetailsTopView::setupSoundState)
        setupPedometer(child.steps, child.isWatch())
    }

    private fun setupSoundState(mode: ChildSoundMode) {
        // Each of the three known modes sets its own icon and label together; any other mode
        // leaves both views unchanged.
        when (mode) {
            ChildSoundMode.SILENT -> {
                soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_child_sound_off))
                soundText.setText(R.string.childdetails_43)
            }
            ChildSoundMode.VIBRATION -> {
                soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_child_sound_vibration))
                soundText.setText(R.string.childdetails_44)
            }
            ChildSoundMode.SOUND -> {
                soundIcon.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.ic_child_sound_on))
                soundText.setText(R.string.childdetails_45)
            }
            else -> null
        }

    }

    private fun setupPedometer(steps: Int, isWatch: Boolean) {
        // Zero or negative step counts hide the whole block; for example, steps = 1200 shows the
        // block with the text "1200".
        if (steps <= 0) {
            pedometerBlock.isVisible = false
        } else {
            pedometerBlock.isVisible = true
            pedometerText.text = steps.toString()
            if (isWatch) {
                setupPedometerClickListener()
            } else {
                // The view can be reused for a child that is not a watch after one that is, so the
                // old listener is removed here; otherwise a tap would still open watch settings.
                pedometerBlock.setOnClickListener(null)
            }
        }
    }
    
    private fun setupPedometerClickListener() {
        pedometerBlock.setOnClickListener {
            // The child is read at tap time, so the handler acts on the most recent child passed
            // to setContent and ignores taps before the first call.
            val safeChild = child ?: return@setOnClickListener
            ChildWatchSettingsActivity.startWithSetting(context as MasterActivity, safeChild, "SETTINGS_STEPS")
        }
    }

    private fun setupSoundClickListener() {
        soundBlock.setOnClickListener {
            val safeChild = child ?: return@setOnClickListener
            // The ring mode comes from the child's stored setting, with -1 as the fallback; -1
            // means there is no value to act on, so the tap does nothing.
            val ringMode = UserSettings.getIntValue(safeChild.getSetting(Const.SETTING_RING_MODE), -1)
            if (ringMode == -1) {
                return@setOnClickListener
            }

            val activity = context as MasterActivity
            // When the ring dialog may not be shown for this child, an alert with the message for
            // the current mode is shown instead and the handler stops.
            if (!UserSettings.isCanShowRingDialog(safeChild)) {
                activity.styleAlertDialog(
                    R.string.parent_app_title,
                    ChildUtils.getRingAlertMessageForMode(ringMode)
                )
                return@setOnClickListener
            }

            // The dialog's callback passes the activity, the child and the fixed identifiers to
            // Functions.openFunctionOrShowActivation.
            val ringDialog = RingModeDialog(activity, ringMode) {
                Functions.openFunctionOrShowActivation(activity, "FUNC_NOISE", safeChild, "map")
            }
            ringDialog.show()
        }
    }
}
