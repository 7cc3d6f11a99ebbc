/*
 * Shows a one-column list of theme options during onboarding, lets the user pick one, and moves to
 * the scan destination when the text view is tapped. Taps arrive through onItemToggled, which
 * stores the index in the view model, toggles it in a local set and calls updateSelection.
 * updateSelection rewrites the selected flag of every entry in viewModel.themes so that only the
 * tapped index is true. The index lives in the fragment-scoped view model, so onViewCreated
 * reapplies it when the view is rebuilt. The system back button is swallowed while the view
 * exists.
 */
package com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard

import app.qrcode.ui.ThemeClickListener
import app.qrcode.ui.ThemeOptionAdapter
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.NavOptions
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.GridLayoutManager
import com.gardevex.qrscannerlite.R
import dagger.hilt.android.AndroidEntryPoint
import databinding.AppRow
import app.style.EditQrState

@AndroidEntryPoint
class OnboardFavoriteThemeFragment : Fragment(), ThemeClickListener {
    /**
     * Set in onCreateView and read from onViewCreated onward; reading it before onCreateView
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: AppRow
    private lateinit var callback: OnBackPressedCallback

    /**
     * Created per fragment by viewModels(), so selectedIndex and the theme flags outlive view
     * re-creation such as a rotation.
     */
    private val viewModel: EditQrState by viewModels()

    /**
     * Built on first access, which happens in onViewCreated; the same instance is reused if the
     * view is recreated.
     */
    private val adapter by lazy { ThemeOptionAdapter() }

    /**
     * Tapped positions toggle in and out of this set, but the shown selection comes from the last
     * tapped index alone: tapping 3 twice leaves the set empty while theme 3 stays selected.
     */
    private val selectedPositions = mutableSetOf<Int>()
    override fun onItemToggled(position: Int) {
        viewModel.selectedIndex = position
        if (selectedPositions.contains(position)) {
            selectedPositions.remove(position)
        } else {
            selectedPositions.add(position)
        }
        // Redraws all rows before the flags change; updateSelection notifies again as it rewrites
        // them.
        adapter.notifyDataSetChanged()
        updateSelection(position)
    }

    // Pops back to the given destination (inclusive) when navigating on
    val navOptions = NavOptions.Builder()
        .setPopUpTo(2131363489, true)
        .build()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // attachToRoot is false because the fragment manager adds the returned root to container
        // itself.
        binding = AppRow.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A span count of 1 makes the grid lay out one theme per row.
        binding.recyclerView.layoutManager =
            GridLayoutManager(requireContext(), 1, GridLayoutManager.VERTICAL, false)
        binding.recyclerView.adapter = adapter
        // Rows are fed from viewModel.items, while updateSelection writes the selection flags to
        // viewModel.themes.
        adapter.setItems(viewModel.items)
        adapter.setListener(this)

        // selectedIndex is nullable, and both -1 and null skip this step; any other value
        // reselects that theme, so after a rotation a stored 4 marks themes[4] selected again.
        if (viewModel.selectedIndex != -1) {
            viewModel.selectedIndex?.let { updateSelection(it) }
        }

        // Logged when the callback is registered, not when back is pressed.
        Log.i("check_back", "handleOnBackPressed:called ")
        // Enabled from the start with an empty handler, so the dispatcher stops here and back
        // neither pops the stack nor finishes the activity.
        callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Consumes the back press
            }
        }
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed and
        // does not pile up across re-creations.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, callback)

        // Moves to the scan destination, clearing back-stack entries as navOptions specifies.
        binding.textView.setOnClickListener {
            findNavController().navigate(R.id.action_select_themes_fragment_to_scan, null, navOptions)
        }

    }

    /**
     * Marks that one index selected and clears all others, so at most one theme is selected
     * afterwards.
     */
    private fun updateSelection(position: Int) {
        // Positions 1 to 9 each have a branch that sets that index true and all others false,
        // notifying the adapter once per cleared entry. Any other value, including 0, -1 or a
        // number past the list, goes to else, which does the same with one notify at the end, so
        // -1 clears every theme.
        when (position) {
            1 -> {
                // themes[position] is touched only when the loop reaches it, so a list shorter
                // than position + 1 just has every flag cleared.
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 1) {
                        viewModel.themes[1].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            2 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 2) {
                        viewModel.themes[2].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            3 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 3) {
                        viewModel.themes[3].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            4 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 4) {
                        viewModel.themes[4].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            5 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 5) {
                        viewModel.themes[5].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            6 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 6) {
                        viewModel.themes[6].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            7 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 7) {
                        viewModel.themes[7].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            8 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 8) {
                        viewModel.themes[8].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }

            }

            9 -> {
                viewModel.themes.forEachIndexed { index, themeItem ->
                    if (index == 9) {
                        viewModel.themes[9].selected = true
                    } else {
                        viewModel.themes[index].selected = false
                        adapter.notifyDataSetChanged()
                    }
                }
            }

            else -> {
                // Each index is compared to position, so position 0 on five themes leaves only
                // themes[0] true, and a position beyond the last index leaves none selected.
                viewModel.themes.forEachIndexed { index, _ ->
                    viewModel.themes[index].selected = index == position
                }
                adapter.notifyDataSetChanged()
            }
        }
    }
}
