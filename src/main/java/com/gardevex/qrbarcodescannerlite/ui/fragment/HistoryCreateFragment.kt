/*
 * Lists history records from getByType(1) in a vertical RecyclerView, in the reverse of the order
 * the query returns them. onCreateView wires the list and the delete-all control. It then calls
 * populateList, which queries on an IO coroutine and returns to the main thread to set the empty
 * state and fill the adapter.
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
import helpers.BaseFragment
import helpers.DeleteAllAction
import adapter.HistoryAdapter
import databinding.FragmentHistoryCreateBinding
import util.DebouncedClickListener

class HistoryCreateFragment : BaseFragment() {
    lateinit var binding: FragmentHistoryCreateBinding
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
        
        binding.txtDeleteAll.setOnClickListener(DebouncedClickListener(600, DeleteAllAction(this)))
        
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
    
    /**
     * Each call starts a new coroutine and reloads the whole list, so it can be called again to
     * refresh.
     */
    fun populateList() {
        CoroutineScope(Dispatchers.IO).launch {
            val list = qrCodeHistoryDao.getByType(1).asReversed()
            // Views and the adapter are touched only after switching to Main, because the query
            // ran on an IO thread.
            withContext(Dispatchers.Main) {
                // An empty list shows layoutEmpty and hides delete-all. Any item does the
                // opposite, so delete-all is visible only while there are rows.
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
