/*
 * Sends the camera view model's result back to the card screen: the activity ends either way. A
 * null or empty result becomes RESULT_CANCELED. Any other result becomes RESULT_OK, with the
 * fields under RESULT_FIELDS.
 */
package com.ellenia.direto.fragments

import android.app.Activity
import android.content.Intent
import androidx.lifecycle.Observer
import com.ellenia.direto.databinding.CameraFragmentBinding
import com.ellenia.direto.viewmodel.CameraViewModel
import com.ellenia.kandoSushi.R

/** Card scan screen: the camera frame with the card outline; it returns the scanned fields to the card screen. */
class CameraFragment : BaseFragment<CameraViewModel, CameraFragmentBinding>() {

    override fun getViewModelClass(): Class<CameraViewModel> = CameraViewModel::class.java

    override fun getLayoutId(): Int = R.layout.camera_fragment

    override fun initViews() {
        binding.setViewModel(viewModel)
        // A tap anywhere on the screen goes to the view model's cancel.
        binding.root.setOnClickListener { viewModel.cancel() }

        viewModel.result.observe(viewLifecycleOwner, Observer { fields ->
            val activity = activity ?: return@Observer
            if (fields.isNullOrEmpty()) {
                activity.setResult(Activity.RESULT_CANCELED)
            } else {
                // CardDetailsFragment reads this back as a serializable Map<String, String>.
                activity.setResult(Activity.RESULT_OK, Intent().putExtra(RESULT_FIELDS, fields))
            }
            activity.finish()
        })
    }

    companion object {
        /**
         * The key shared with CardDetailsFragment.onActivityResult.
         */
        const val RESULT_FIELDS = "card_fields"
    }
}
