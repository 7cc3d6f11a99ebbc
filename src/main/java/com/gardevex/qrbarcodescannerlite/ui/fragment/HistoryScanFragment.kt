/*
 * Shows history records from getByType(0) in a vertical RecyclerView, in the reverse of the order
 * the query returns them. onCreateView attaches the adapter and the delete-all action, then calls
 * populateList. That method queries on an IO coroutine and hands the result to the main thread,
 * which sets the empty layout and delete-all visibility and updates the adapter.
 */
package com.gardevex.qrbarcodescannerlite.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import com.gardevex.qrbarcodescannerlite.ui.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import data.ColorPickerView
import helpers.BaseHistoryScanFragment
import helpers.DeleteAllScanAction
import adapter.HistoryAdapter
import databinding.FragmentHistoryScanBinding
import util.DebouncedClickListener

class HistoryScanFragment : BaseHistoryScanFragment() {
    lateinit var binding: FragmentHistoryScanBinding
    lateinit var qrCodeHistoryDao: ColorPickerView
    lateinit var historyAdapter: HistoryAdapter
    lateinit var mainActivity: MainActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The cast throws if the host activity is not a MainActivity.
        mainActivity = activity as MainActivity
        
        binding.recyclerView.layoutManager = LinearLayoutManager(
            requireContext(),
            LinearLayoutManager.VERTICAL,
            false
        )
        binding.recyclerView.adapter = historyAdapter
        
        populateList()
        
        // Delete-all runs DeleteAllScanAction, which receives this fragment, behind a
        // DebouncedClickListener created with 600.
        binding.txtDeleteAll.setOnClickListener(DebouncedClickListener(600, DeleteAllScanAction(this)))
        
        return binding.root
    }
    
    /**
     * Calling it again re-queries and replaces the adapter's items, so it also serves as a
     * refresh.
     */
    fun populateList() {
        CoroutineScope(Dispatchers.IO).launch {
            val list = qrCodeHistoryDao.getByType(0).asReversed()
            // UI work waits for the switch to Main because the list was read on an IO thread.
            withContext(Dispatchers.Main) {
                // With no records, the empty layout shows and delete-all is hidden; otherwise the
                // reverse.
                if (list.isEmpty()) {
                    binding.layoutEmpty.visibility = View.VISIBLE
                    binding.txtDeleteAll.visibility = View.GONE
                } else {
                    binding.layoutEmpty.visibility = View.GONE
                    binding.txtDeleteAll.visibility = View.VISIBLE
                }
                historyAdapter.updateItems(list)
            }
        }
    }
}
