/*
 * Shows the create screen as a tab layout over a view pager filled by TabsPagerAdapter, with tab
 * icons and titles from getTabDrawable and getTabTitle. It sets the activity's page state to 1 and
 * registers a tab-selection listener. A back-press callback exists only while the fragment is
 * resumed: it is created in onResume and disabled and removed in onPause.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import tabs.TabSelectionListener as m_2
import onboarding.FeaturePagerAdapter as TabsPagerAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import app.backpress.DialogHost as TabBaseFragment
import com.bumptech.glide.d_2
import com.google.android.material.tabs.TabLayoutMediator
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import app.backpress.FragmentBackPressCallback
import layouts.CreateBinding
import app.qrcode.ui.ThemeClickListener
import viewmodel.HomeViewModel

class CreateFragment : TabBaseFragment(),
ThemeClickListener {
    /**
     * This HomeViewModel is scoped to the activity and shared with CameraFragment.
     */
    val sharedViewModel = activityViewModels<HomeViewModel>()
    val viewModel: HomeViewModel by sharedViewModel
    lateinit var binding: CreateBinding

    var backCallback: FragmentBackPressCallback? = null
    var tabsPagerAdapter: TabsPagerAdapter? = null

    override fun onThemeClick(position: Int) {
        TODO("Not yet implemented")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = CreateBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onPause() {
        super.onPause()
        // Disabling before removal stops the callback from handling back presses at once. A fresh
        // callback is made on each resume.
        backCallback?.isEnabled = false
        backCallback?.remove()
    }

    override fun onResume() {
        super.onResume()
        d_2.u(this, "backPresssed0")
        backCallback = FragmentBackPressCallback(this, 12)
        // Tied to viewLifecycleOwner, so the callback is also dropped when the view is destroyed,
        // in addition to the removal in onPause.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        MainActivity.pageState.value = 1
        tabsPagerAdapter = TabsPagerAdapter(this@CreateFragment)
        binding.viewPager.adapter = tabsPagerAdapter
        // TabLayoutMediator calls this lambda for each page position. attach needs the adapter
        // that was set just above.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setIcon(getTabDrawable(position))
            tab.setText(getTabTitle(position))
        }.attach()
        binding.tabLayout.addOnTabSelectedListener(m_2(this, 2))
        trackScreen("create_fragment")
        // Only checks that the binding has been initialized
        binding
        // Resets the flag CameraFragment sets, so paste screens opened from here see false.
        PasteOnImageFragment.isFromCamera = false
    }




}
