/*
 * Shows the scanned history as a three-column grid of items. onCreateView makes sure an adapter
 * exists and inflates the binding. onViewCreated then attaches that adapter to the binding's list
 * view, fills it from scannedHistory and gives it the click handler built with this fragment.
 */
package com.gardevex.qrscannerlite.ui.fragments

import app.qrcode.ui.CodeListAdapter
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.qrcode.DispatchHolder as ClickHandler
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject
import app.main.scannedHistory
import org.chromium.net.WrappedDelegate

@AndroidEntryPoint
class QRCodeFragment : Fragment() {

    lateinit var binding: WrappedDelegate

    /**
     * Built when the fragment is constructed, before any view exists, and handed to the adapter
     * only in onViewCreated.
     */
    val itemClickListener = ClickHandler(this, 3)

    @Inject
    lateinit var qrCodesListAdapter: CodeListAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list adapter, which Hilt field injection provides in a Hilt-processed build.
        if (!::qrCodesListAdapter.isInitialized) qrCodesListAdapter = CodeListAdapter()
        binding = WrappedDelegate.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val qrCodesRecyclerView = binding.delegate
        qrCodesRecyclerView.adapter = qrCodesListAdapter
        qrCodesRecyclerView.layoutManager = GridLayoutManager(requireContext(), 3)

        // The shared scannedHistory list is assigned whole, so notifyDataSetChanged redraws every
        // cell.
        qrCodesListAdapter.items = scannedHistory
        qrCodesListAdapter.notifyDataSetChanged()

        qrCodesListAdapter.fragment = itemClickListener
    }
}
