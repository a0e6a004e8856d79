/*
 * Test screen whose buttons overwrite the SETTING_KIDS_360 setting through the injected
 * AuthenticationInteractor. Each click handler first checks that UserProvider.get() is non-null,
 * then calls setSetting inside a coroutine in lifecycleScope. The option buttons write a fixed
 * JSON string that differs only in its "option" value. The clean button writes an empty string
 * instead and resets a popup flag in SharedPreferences.
 */
package org.nordatra.app.activityes

import android.content.SharedPreferences
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.nordatra.app.databinding.ActivityTestUserSettingsBinding
import org.nordatra.utils.Const
import unnamed.AuthenticationInteractor
import unnamed.UserProvider

/**
 * Each injected field is resolved lazily from Koin on first access, which here is the first click.
 */
class UserSettingsTestActivity : AppCompatActivity(), KoinComponent {

    /**
     * Assigned in onCreate, so every access uses safe calls.
     */
    private var binding: ActivityTestUserSettingsBinding? = null
    private val settingsRepository: AuthenticationInteractor by inject()
    private val prefs: SharedPreferences by inject()
    private val sessionHolder : UserProvider by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding is inflated and set as content before the listeners are attached, because
        // the buttons come from it.
        val rootView = ActivityTestUserSettingsBinding.inflate(layoutInflater)
        setContentView(rootView.root)
        binding = rootView

        // Function references fit View.OnClickListener, since each handler takes the clicked View.
        binding?.testKids360Option1?.setOnClickListener(::onOption1Clicked)
        binding?.testKids360Option2?.setOnClickListener(::onOption2Clicked)
        binding?.testKids360Option3?.setOnClickListener(::onOption3Clicked)
        binding?.testKids360Option0?.setOnClickListener(::onOption0Clicked)
        binding?.testKids360Clean?.setOnClickListener(::onClearPopupClicked)
    }

    private fun onClearPopupClicked(view: View) {
        // When get() returns null the click does nothing, so neither the setting nor the
        // preference changes.
        if(sessionHolder.get() != null) {
            lifecycleScope.launch {
                settingsRepository.setSetting(Const.SETTING_KIDS_360, "")
                // Runs only after setSetting returns in the same coroutine; apply() saves the flag
                // asynchronously.
                prefs.edit().putBoolean("PREF_KIDS_360_POPUP_EXP", false).apply()
            }
        }
    }

    /**
     * Handlers 0 to 3 differ only in the "option" value of the JSON.
     */
    private fun onOption1Clicked(view: View) {
        if (sessionHolder.get() != null) {
            // The lifecycleScope job is cancelled if the activity is destroyed before setSetting
            // finishes.
            lifecycleScope.launch {
                settingsRepository.setSetting(Const.SETTING_KIDS_360,
                    "{\"link\": \"https://www.google.ru/\", \"option\": \"1\"}")
            }
        }
    }

    private fun onOption2Clicked(view: View) {
        if (sessionHolder.get() != null) {
            lifecycleScope.launch {
                settingsRepository.setSetting(Const.SETTING_KIDS_360,
                    "{\"link\": \"https://www.google.ru/\", \"option\": \"2\"}")
            }
        }
    }

    private fun onOption3Clicked(view: View) {
        if (sessionHolder.get() != null) {
            lifecycleScope.launch {
                settingsRepository.setSetting(Const.SETTING_KIDS_360,
                    "{\"link\": \"https://www.google.ru/\", \"option\": \"3\"}")
            }
        }
    }

    private fun onOption0Clicked(view: View) {
        if (sessionHolder.get() != null) {
            lifecycleScope.launch {
                settingsRepository.setSetting(Const.SETTING_KIDS_360,
                    "{\"link\": \"https://www.google.ru/\", \"option\": \"0\"}")
            }
        }
    }
}
