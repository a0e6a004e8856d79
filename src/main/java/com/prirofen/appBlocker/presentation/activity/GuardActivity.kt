@file:OptIn(org.koin.core.annotation.KoinInternalApi::class)

package com.prirofen.appBlocker.presentation.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Build
import android.os.Bundle
import androidx.activity.addCallback
import androidx.appcompat.app.AppCompatActivity
import com.prirofen.appBlocker.databinding.ActivityGuardBinding
import org.koin.core.context.GlobalContext
import unnamed.GuardState
import unnamed.GuardViewBuilder
import unnamed.SpamChecker

// Shows the guard view for the GuardState passed in the start intent
class GuardActivity : AppCompatActivity() {

    private val guardViewBuilder: GuardViewBuilder by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get(GuardViewBuilder::class, null, null) as GuardViewBuilder
    }
    private val spamChecker: SpamChecker by lazy {
        GlobalContext.get().scopeRegistry.rootScope.get(SpamChecker::class, null, null) as SpamChecker
    }
    private lateinit var binding: ActivityGuardBinding
    /**
     * Key must match the one start() writes; a missing extra or one of another type gives null.
     */
    private val guardState: GuardState? by lazy { intent.getSerializableExtra("guard_context_activity") as? GuardState }

    @SuppressLint("SourceLockedOrientationActivity")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGuardBinding.inflate(layoutInflater)
        // Android 8.0 throws when a translucent activity requests a fixed orientation, so portrait
        // is skipped on that version only.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
        setContentView(binding.root)
        // Without a state there is nothing to show, so the activity closes at once.
        if (guardState == null) {
            finish()
            return
        }
        // Swallow back presses so the guard cannot be dismissed
        onBackPressedDispatcher.addCallback(enabled = true) {
        }
        // finish is handed over so the guard view can close this activity itself.
        guardState?.let { guardViewBuilder.createGuardView(it, binding.container, this, this, ::finish, spamChecker::checkSpamAndGetInfo) }
            ?.also { binding.container.addView(it) }
    }

    companion object {
        @SuppressLint("IntentWithNullActionLaunch")
        fun start(context: Context, guardState: GuardState) {
            try {
                val intent = Intent(context, GuardActivity::class.java)
                intent.putExtra("guard_context_activity", guardState)
                // Needed because callers may pass a non-Activity context, such as a service.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                context.startActivity(intent)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
