/*
 * Shows the help text under a toolbar. Its back button goes through the activity's back
 * dispatcher, where a kind 5 FragmentBackPressCallback tied to the view lifecycle handles it.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import app.backpress.FragmentBackPressCallback
import com.gardevex.qrscannerlite.R
import databinding.FragmentHelpBinding

/** Help screen: a short text on how to use the app; back leaves it. */
class HelpFragment : Fragment() {

    /**
     * Held only between onCreateView and onDestroyView, so the fragment keeps no views once its
     * view is gone.
     */
    private var binding: FragmentHelpBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val b = FragmentHelpBinding.inflate(inflater, container, false)
        binding = b
        return b.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null binding means there is no view, so nothing is wired.
        val b = binding ?: return
        b.toolbar.tvTitle.text = getString(R.string.help)
        b.toolbar.btnBack.visibility = View.VISIBLE
        b.toolbar.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        b.helpText.text = getString(R.string.help_message)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackPressCallback(this, 5))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
