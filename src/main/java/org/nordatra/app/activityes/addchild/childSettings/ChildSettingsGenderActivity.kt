package org.nordatra.app.activityes.addchild.childSettings

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import org.koin.android.ext.android.inject
import org.nordatra.app.R
import org.nordatra.app.databinding.ActivityChildSettingsGenderBinding
import org.nordatra.family.parent.Child
import org.nordatra.family.parent.ChildrenInteractor
import org.nordatra.utils.Const

/**
 * The child's name and gender: the parent picks boy or girl and a name, Next saves them on the server and
 * returns the updated child under EXTRA_CHILD.
 */
class ChildSettingsGenderActivity : AppCompatActivity() {

    companion object {
        @JvmStatic
        fun showForResult(fragment: Fragment, args: Bundle, requestCode: Int) {
            fragment.startActivityForResult(Intent(fragment.requireContext(), ChildSettingsGenderActivity::class.java).putExtras(args), requestCode)
        }
    }

    private val childrenInteractor: ChildrenInteractor by inject()
    private lateinit var binding: ActivityChildSettingsGenderBinding
    private lateinit var child: Child
    private var gender: String? = null
    private var saving: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityChildSettingsGenderBinding.inflate(layoutInflater)
        setContentView(binding.root)
        child = intent.getSerializableExtra(Const.EXTRA_CHILD) as Child
        binding.etInputName.setText(child.name)
        binding.etInputName.doAfterTextChanged { updateNext() }
        binding.boyPicture.setOnClickListener { select(Child.GENDER_BOY) }
        binding.girlPicture.setOnClickListener { select(Child.GENDER_GIRL) }
        binding.nextButton.setOnClickListener { save() }
        select(child.gender)
    }

    private fun select(gender: String?) {
        this.gender = gender
        binding.boyPicture.isSelected = gender == Child.GENDER_BOY
        binding.girlPicture.isSelected = gender == Child.GENDER_GIRL
        updateNext()
    }

    /** Next saves only a chosen gender and a name that is not blank. */
    private fun updateNext() {
        binding.nextButton.isEnabled = saving == null && gender != null && binding.etInputName.text.isNotBlank()
    }

    private fun save() {
        // The photo is sent as it stands, so the child keeps it.
        saving = childrenInteractor.updateChild(child, binding.etInputName.text.toString().trim(), child.photo, gender)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                setResult(Activity.RESULT_OK, Intent().putExtra(Const.EXTRA_CHILD, child))
                finish()
            }, {
                saving = null
                updateNext()
                Toast.makeText(this, R.string.app_error_common, Toast.LENGTH_SHORT).show()
            })
        updateNext()
    }

    override fun onDestroy() {
        saving?.dispose()
        super.onDestroy()
    }
}
