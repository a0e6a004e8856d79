package org.nordatra.app.activityes.functions

import android.os.Bundle
import android.view.View
import org.koin.android.ext.android.inject
import org.nordatra.app.databinding.ActivityWhiddenPhotoBinding
import org.nordatra.base.mvp.MasterActivity
import org.nordatra.family.parent.Child
import unnamed.HiddenPhotoRepository

/**
 * The photos a child's watch took unnoticed (EXTRA_CHILD). Opening the screen counts the new photos
 * as seen; with no photo kept here the screen tells how to take one.
 */
class HiddenPhotoActivity : MasterActivity() {

    private val repository: HiddenPhotoRepository by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val child = intent.getSerializableExtra("EXTRA_CHILD") as Child?
        if (child?.childId == null) {
            finish()
            return
        }
        val binding = ActivityWhiddenPhotoBinding.inflate(layoutInflater)
        setContentView(binding.root)
        repository.setHasNewPhotos(false)
        binding.clPhotoExist.visibility = View.GONE
        binding.svPhotoNotExist.visibility = View.VISIBLE
    }
}
