/*
 * Shows a child's sound mode and daily step count on top of the battery view it extends, and opens
 * related screens on tap. The layout is inflated into the view itself in init, and then the sound
 * click listener is attached once. bind calls the parent first, then sets the sound icon and text
 * and shows or hides the pedometer block from the location model. The click handlers read child
 * and locationModel at tap time, not when they are attached, and both cast the view's context to
 * MasterActivity.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import org.nordatra.app.R
import org.nordatra.app.activityes.wsettings.ChildWatchSettingsActivity
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child

class ChildInfoTopDetailsView(context: Context, attrs: AttributeSet? = null) :
        ChildBatteryView(context, attrs) {

    /**
     * Views are looked up lazily on first access, which works because init inflates the layout
     * before any of them is touched.
     */
    private val soundBlock: View by lazy { findViewById(R.id.soundBlock) }
    private val soundIcon: ImageView by lazy { findViewById(R.id.soundIcon) }
    private val soundText: TextView by lazy { findViewById(R.id.soundText) }
    private val pedometerText: TextView by lazy { findViewById(R.id.pedometerText) }
    private val pedometerBlock: View by lazy { findViewById(R.id.pedometerBlock) }

    init {
        LayoutInflater.from(context).inflate(R.layout.view_child_info_top_details, this, true)
        setupSoundClick()
    }

    private fun updatePedometer(steps: Long, isWatch: Boolean) {
        // Shown only for watches with a positive count: a stepsDay of 0, or a missing location
        // model mapped to -1 in bind, hides the block; for example, 1200 steps on a watch shows
        // "1200".
        if (steps > 0 && isWatch) {
            pedometerBlock.visibility = View.VISIBLE
            pedometerText.text = steps.toString()
            // Runs on every visible bind and replaces the previous listener rather than adding
            // another.
            setupPedometerClick()
        } else {
            pedometerBlock.visibility = View.GONE
        }
    }

    private fun setupPedometerClick() {
        pedometerBlock.setOnClickListener { view ->
            val child = child ?: return@setOnClickListener
            val activity = context as MasterActivity
            ChildWatchSettingsActivity.startWithSetting(activity, child, "SETTINGS_STEPS")
        }
    }

    private fun setupSoundClick() {
        soundBlock.setOnClickListener { view ->
            val child = child ?: return@setOnClickListener
            val locationModel = locationModel ?: return@setOnClickListener

            val activity = context as MasterActivity

            // When the child's app version is not supported, only a message for the current ring
            // mode is shown; otherwise the ring mode dialog opens, and its callback opens
            // FUNC_NOISE with the "map" source.
            if (!WatchSettingsHelper.isAppVersionSupported(child)) {
                CodeDialog.show(
                    activity,
                    org.nordatra.appconfig.common.R.string.parent_app_title,
                    RingModeMessages.forRingMode(locationModel.ringMode)
                )
                return@setOnClickListener
            }

            RingModeDialog(activity, locationModel.ringMode) {
                ChildrenListUtils.openFunction(activity, "FUNC_NOISE", child, "map")
            }.show()
        }
    }

    private fun setupSoundState(ringMode: RingMode?) {
        when (ringMode) {
            RingMode.SOUND -> {
                soundIcon.setImageDrawable(context.requireDrawable(R.drawable.ic_child_sound_on))
                soundText.setText(org.nordatra.strings.R.string.childdetails_45)
            }

            RingMode.VIBRATION -> {
                soundIcon.setImageDrawable(context.requireDrawable(R.drawable.ic_child_sound_vibration))
                soundText.setText(org.nordatra.strings.R.string.childdetails_44)
            }

            RingMode.SILENT -> {
                soundIcon.setImageDrawable(context.requireDrawable(R.drawable.ic_child_sound_off))
                soundText.setText(org.nordatra.strings.R.string.childdetails_43)
            }

            else -> {
                soundIcon.setImageBitmap(null)
                soundText.text = ""
            }
        }
    }

    override fun bind(child: Child, warning: ScreenWarning?, locationModel: ChildLocation.Geo?) {
        super.bind(child, warning, locationModel)
        setupSoundState(locationModel?.ringMode)
        updatePedometer(locationModel?.stepsDay ?: -1, child.isWatch())
    }
}
