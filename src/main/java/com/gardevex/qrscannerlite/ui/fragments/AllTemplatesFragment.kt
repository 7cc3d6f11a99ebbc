/*
 * Shows template options in a four-column grid and keeps one frame style marked as selected.
 * Clicking an item stores its position in the view model as selectedColorIndex and toggles it in a
 * local id set. It then runs updateSelection, which rewrites the isSelected flag on every
 * frameStyles entry and refreshes the adapter. Because the view model outlives the view,
 * setUpTemplateRecyclerView reapplies the stored selection whenever the view is recreated. The
 * cancel button navigates up.
 */
package com.gardevex.qrscannerlite.ui.fragments

import app.style.EditQrState
import androidx.navigation.NavOptions
import adapters.FragmentAllTemplatesBinding
import app.qrcode.ui.ThemeClickListener
import app.qrcode.ui.ThemeOptionAdapter

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager

class AllTemplatesFragment : Fragment(), ThemeClickListener {

    /**
     * Assigned in onCreateView, so it must not be read before that.
     */
    lateinit var binding: FragmentAllTemplatesBinding

    /**
     * Scoped to this fragment, so selectedColorIndex, frameStyles and logoItems survive
     * configuration changes while the view is rebuilt.
     */
    val viewModel: EditQrState by viewModels()

    val options = NavOptions.Builder().setPopUpTo(2131363489, true).build()

    /**
     * The adapter is created on first use of adapter, and the same instance is reused for every
     * view this fragment creates.
     */
    private val adapterLazy = lazy {
        ThemeOptionAdapter()
    }

    val adapter get() = adapterLazy.value


    /**
     * Selects frameStyles[position] and clears every other entry. A position outside the list
     * clears every entry.
     */
    fun updateSelection(position: Int) {
        // Branches 1 to 9 have the same effect as the else branch. For position 3 over six
        // entries, index 3 ends true and indices 0, 1, 2, 4 and 5 end false. In those branches
        // frameStyles[position] is only touched inside the loop, so a short list is never indexed
        // past its end.
        when (position) {
            1 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 1) {
                        viewModel.frameStyles[1].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            2 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 2) {
                        viewModel.frameStyles[2].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            3 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 3) {
                        viewModel.frameStyles[3].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()

                    }
                }
            }
            4 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 4) {
                        viewModel.frameStyles[4].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()

                    }
                }
            }
            5 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 5) {
                        viewModel.frameStyles[5].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()

                    }
                }
            }
            6 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 6) {
                        viewModel.frameStyles[6].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            7 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 7) {
                        viewModel.frameStyles[7].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            8 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 8) {
                        viewModel.frameStyles[8].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()

                    }
                }
            }
            9 -> {
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    if (i == 9) {
                        viewModel.frameStyles[9].isSelected = true
                    } else {
                        viewModel.frameStyles[i].isSelected = false
                        adapter.notifyDataSetChanged()

                    }
                }
            }
            else -> {
                // Covers 0, negatives and positions above 9. With -1, the unset value, every entry
                // ends false.
                viewModel.frameStyles.forEachIndexed { i, _ ->
                    viewModel.frameStyles[i].isSelected = i == position
                }
                adapter.notifyDataSetChanged()
            }
        }
    }

    override fun onItemClick(position: Int) {
        // Stored before the selection is applied, so a recreated view can restore it from the view
        // model.
        viewModel.selectedColorIndex = position

        val set = selectedIds
        // Acts as a toggle: a second click on the same position removes it from the set, but
        // updateSelection still marks that position selected.
        if (set.contains(position)) {
            set.remove(position)
        } else {
            set.add(position)
        }
        adapter.notifyDataSetChanged()
        updateSelection(position)
    }

    /**
     * Holds the positions toggled by onItemClick. The highlighted item is driven by the isSelected
     * flags, not by this set.
     */
    val selectedIds = mutableSetOf<Int>()
    private fun setUpTemplateRecyclerView() {
        binding.templateOptions.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.templateOptions.adapter = adapter

        // The grid lists logoItems, while the selection flags are kept on frameStyles.
        adapter.setItems(viewModel.logoItems)
        // Gives the adapter a reference back to this fragment.
        adapter.fragment = this

        Log.i("alpha1", "setUpTemplateRecyclerViewadapter size: ${adapter.items.size}")
        // -1 means no template has been chosen yet
        if (viewModel.selectedColorIndex != -1) {
            // selectedColorIndex is nullable, so a null value also skips restoring.
            viewModel.selectedColorIndex?.let {
                updateSelection(it)
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = FragmentAllTemplatesBinding.inflate(layoutInflater)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setUpTemplateRecyclerView()

        binding.cancel.setOnClickListener {
            findNavController().navigateUp()
        }
    }
}
