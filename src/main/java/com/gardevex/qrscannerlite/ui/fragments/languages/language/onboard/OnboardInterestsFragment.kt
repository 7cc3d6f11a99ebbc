/*
 * Shows the onboarding interests layout and blocks the system back button while its view exists;
 * it keeps no binding and sets no listeners, so the layout is displayed as inflated.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import dagger.hilt.android.AndroidEntryPoint
import databinding.FragmentOnboardInterestsBinding

@AndroidEntryPoint
class OnboardInterestsFragment : Fragment() {
    private lateinit var callback: OnBackPressedCallback

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return FragmentOnboardInterestsBinding.inflate(inflater, container, false).root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


        // Logged when the callback is registered, not on a back press.
        Log.i("check_back", "handleOnBackPressed:called ")
        // Use dispatcher to handle back button
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Consumes the back press
            }
        }
        // Tied to viewLifecycleOwner, so the always-enabled empty callback swallows back presses
        // only until the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)
    }
}
