/*
 * Shows a pager of pages with tabs linked to it. onCreateView inflates the layout, and
 * onViewCreated then gives binding.secondary a FeaturePagerAdapter and links it to binding.primary
 * through TabMediator with a GradientViewHolder(10).
 */
package com.gardevex.qrscannerlite.ui.fragments

import common.TabTitleStrategy as GradientViewHolder
import databinding.NewCreateBinding as AppRow
import app.tabs.TabMediator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import onboarding.FeaturePagerAdapter

class NewCreateFragment : Fragment() {

    private lateinit var binding: AppRow
    private lateinit var tabsPagerAdapter: FeaturePagerAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflates with the fragment's own layoutInflater; the passed inflater and container are
        // not used, and the returned root is attached by the fragment host.
        binding = AppRow.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        tabsPagerAdapter = FeaturePagerAdapter(this)
        var adapter = tabsPagerAdapter
        binding.secondary.adapter = adapter
        TabMediator(binding.primary, binding.secondary, GradientViewHolder(10)).attach()
    }
}
