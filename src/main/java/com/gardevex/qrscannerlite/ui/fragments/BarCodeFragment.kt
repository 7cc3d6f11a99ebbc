/*
 * Shows the created-history list in a two-column grid. The adapter comes from Hilt, with a direct
 * fallback when injection has not set it. onViewCreated attaches the adapter, fills it from
 * createdHistory and gives it a DispatchHolder wrapping this fragment.
 */
package com.gardevex.qrscannerlite.ui.fragments

import app.main.createdHistory
import app.qrcode.ui.CodeListAdapter
import app.qrcode.DispatchHolder
import ad.parser.FragmentBarCodeBinding

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager

import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

/**
 * A fragment representing a list of Items.
 */
@AndroidEntryPoint
class BarCodeFragment : Fragment() {

    /**
     * Set in onCreateView, before onViewCreated reads it.
     */
    lateinit var binding: FragmentBarCodeBinding

    @Inject
    lateinit var qrCodesListAdapter: CodeListAdapter

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // The list adapter, which Hilt field injection provides in a Hilt-processed build.
        if (!::qrCodesListAdapter.isInitialized) qrCodesListAdapter = CodeListAdapter()
        binding = FragmentBarCodeBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        with(binding.codeList) {
            adapter = qrCodesListAdapter
            layoutManager = GridLayoutManager(requireContext(), 2)
        }

        qrCodesListAdapter.apply {
            // Points the adapter at the createdHistory list. The whole list is then redrawn,
            // because the adapter is handed a list rather than told about individual changes.
            items = createdHistory
            notifyDataSetChanged()
            fragment = DispatchHolder(this@BarCodeFragment, 3)
        }
    }

    val capturedFragment = object : ActivityResultCallback<ActivityResult> {
        override fun onActivityResult(result: ActivityResult) {

        }
    }
}
