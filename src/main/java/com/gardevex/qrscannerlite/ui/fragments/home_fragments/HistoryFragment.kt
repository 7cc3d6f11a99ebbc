/*
 * Shows the scan history as a two-tab list and keeps it in step with app-wide state. onCreateView
 * inflates the view and publishes the fragment through the companion instance. onViewCreated then
 * builds the tabs, attaches the adapter, restores the stored tab, and wires the buttons, the tab
 * listener and eight AppState observers, each with its own HistoryObserver index. loadHistory
 * hands the tab index to loadHistoryCoroutine on the IO dispatcher, and showHistoryList stores a
 * list and passes it to refreshHistory. A back callback is added on each resume and removed on
 * each pause, and the ad flags in AppState are reset when the view goes or the page is hidden.
 */
package com.gardevex.qrscannerlite.ui.fragments.home_fragments

import app.qrcode.ui.MultiModeAdapter as HistoryAdapter
import android.content.Context
import android.os.Bundle
import app.di.DatabaseModule
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import dao.QRCodeHistoryDao
import androidx.fragment.app.activityViewModels
import viewmodel.HomeViewModel
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import app.backpress.FragmentBackPressCallback as BackPressCallback
import com.bumptech.glide.d_2
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import common.AppState
import utils.setDebouncedClickListener
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import databinding.FragmentHistoryBinding
import handlers.HistoryItemHandler
import lazies.ViewModelLazies
import app.backpress.DialogHost as BaseHistoryFragment
import app.ui.listeners2.HistoryObserver
import app.ui.listeners2.ActivityStoreGetter as HistoryViewModelProducer
import app.ui.listeners2.loadHistoryCoroutine
import screens.ScanButtonAction
import tabs.TabSelectionListener
import viewmodels.HistoryTabViewModel
import viewmodel.HistoryViewModel as MainViewModel
import androidx.core.view.iterator
import wrappers.ObserverWrapper

class HistoryFragment : BaseHistoryFragment() {

    /**
     * Set in onCreateView; the binding getter prefers it and only inflates a fresh, unattached
     * binding while this is null.
     */
    var _binding: FragmentHistoryBinding? = null
    /**
     * The back callback currently registered; a new one replaces it on every onResume, and onPause
     * removes it.
     */
    var backCallback: BackPressCallback? = null

    // ViewModels
    val tabViewModel: HistoryTabViewModel by ViewModelLazies.create(
        this,
        HistoryTabViewModel::class,
        HistoryViewModelProducer(this, 0),
        HistoryViewModelProducer(this, 1),
        HistoryViewModelProducer(this, 2)
    )

    /**
     * Built by ViewModelLazies from HistoryViewModelProducer instances with indexes 3 to 5; the
     * tab view model above uses indexes 0 to 2 of the same class.
     */
    val historyViewModel: MainViewModel by ViewModelLazies.create(
        this,
        MainViewModel::class,
        HistoryViewModelProducer(this, 3),
        HistoryViewModelProducer(this, 4),
        HistoryViewModelProducer(this, 5)
    )

    /**
     * The last list passed to showHistoryList; empty until the first call.
     */
    var historyItems: List<Any> = ArrayList()

    /** The activity's shared home state (navigateHomeOnBack), read by the back handler. */
    val sharedViewModel = activityViewModels<HomeViewModel>()
    /**
     * Assigned in onCreateView, so any read before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var historyAdapter: HistoryAdapter

    /** The history table, read by the list loader. */
    val historyRepository: QRCodeHistoryDao
        get() = DatabaseModule.provideDatabase(requireContext()).getHistoryDao()

    val binding: FragmentHistoryBinding
        get() = _binding ?: FragmentHistoryBinding.inflate(layoutInflater)

    companion object {
        // Set true in onCreateView and set false only in onDestroyView, and only when an ad was
        // visible.
        var fragmentActive = false
        // Points at the latest fragment whose view was created; @JvmField exposes it to Java
        // callers as a plain static field.
        @JvmField var instance: HistoryFragment? = null
        var menuVisible = false

        /** Set when a result is opened from the history list, so back from the result returns here. */
        var openedFromHistory = false
    }

    /**
     * The adapter must exist before onViewCreated hands it to the list and sets its item callback.
     * _binding must be stored before binding.root is read, so the returned root belongs to the
     * kept binding.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The list adapter, which the Hilt fragment base injected on attach in the app this comes from.
        historyAdapter = HistoryAdapter()
        _binding = FragmentHistoryBinding.inflate(layoutInflater)
        fragmentActive = true
        trackScreen("history_fragment")
        Log.i("history_frag", "onCreateView: ")
        instance = this
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Resets the ad state only when an ad was up: it clears both flags and posts true to
        // adDismissed, which this fragment also observes.
        if (AppState.adVisible){
            AppState.adVisible = false
            fragmentActive = false
            AppState.nativeAdState.value = false
            AppState.adDismissed.value = true
        }
    }

    override fun onPause() {
        super.onPause()
        // Disabling and then removing the callback stops back presses reaching this page while it
        // is paused; onResume adds a new one.
        backCallback?.let { callback ->
            callback.isEnabled = false
            callback.remove()
        }
    }

    override fun onResume() {
        super.onResume()
        d_2.u(this, "backPressed0")

        // A fresh callback is needed because onPause removed the previous one. Tying it to
        // viewLifecycleOwner also drops it when the view is destroyed.
        backCallback = BackPressCallback(this, 13)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backCallback!!)
        // If an ad is still marked visible, nativeAdState is raised again so the ad slot shows.
        if(AppState.adVisible){
            AppState.nativeAdState.value = true
        }else{
            Log.i("TestingAds", "showNativeAd: fromResume")
            Log.i("list observer", "checkRoomObserver: Called9  ${tabViewModel.selectedTab}")
        }


    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Marks page 2 as current, both directly and by a posted value to viewPagerPage.
        MainActivity.pageState.value = 2
        MainActivity.viewPagerPage.postValue(2)
        // Loads the stored tab before the tabs exist; the load runs again below once the adapter
        // is attached.
        loadHistory(tabViewModel.selectedTab)

        // Tab and history list setup
        activity?.let { ctx: Context ->
            binding.apply {
                // The two tabs are added in this order, so 0 and 1 are the only indexes getTabAt
                // below can find.
                tabLayout.newTab()
                    .setText(ctx.resources.getString(2132018119))
                    .also { newTab ->
                        tabLayout.addTab(newTab)
                    }
                tabLayout.newTab()
                    .setText(ctx.resources.getString(2132017412))
                    .also { newTab ->
                        tabLayout.addTab(newTab)
                    }
            }

            binding.historyList.apply {
                layoutManager = LinearLayoutManager(requireContext())
                adapter = historyAdapter
            }

            binding.tabLayout.apply {
                // Restores the stored tab. For example, selectedTab 1 selects the second tab,
                // while any index other than 0 or 1 gives null and leaves the current selection.
                // The tab listener is added later, so this restore does not reach
                // TabSelectionListener.
                getTabAt(tabViewModel.selectedTab)?.let { newTabReference ->
                    newTabReference.select()
                }
            }

            loadHistory(tabViewModel.selectedTab)
        }

        // Set after the adapter is attached to the list; row events go to HistoryItemHandler with
        // index 7.
        historyAdapter.itemCallback = HistoryItemHandler(this, 7)

        binding.btnScanCamera.setDebouncedClickListener(
            requireContext(),
            "Button Scan New Image History",
            onClickAction = ScanButtonAction(this, 0)
        )

        binding.btnScanImage.setDebouncedClickListener(
            requireContext(),
            "Button Scan From Image History",
            onClickAction = ScanButtonAction(this, 1)
        )

        binding.tabLayout.addOnTabSelectedListener(TabSelectionListener(this, 3))

        // Each observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
        // is registered again on the next onViewCreated.
        AppState.historyUpdates.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 1)))
        AppState.scanUpdates.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 2)))
        AppState.deleteRequests.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 3)))
        AppState.selectionUpdates.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 4)))
        AppState.shareRequests.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 5)))
        AppState.exportRequests.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 6)))
        AppState.favoriteUpdates.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 7)))
        AppState.adDismissed.observe(viewLifecycleOwner, ObserverWrapper(1, HistoryObserver(this, 0)))


    }



    /**
     * When the page becomes visible, an open ad is re-raised; otherwise the stored tab is
     * reloaded. When hidden, an open ad is reset the same way as in onDestroyView.
     */
    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        Log.i("TestingAds", "showNativeAd casdfdasf: $menuVisible")
        if (menuVisible) {
            if (AppState.adVisible){
                AppState.nativeAdState.value = true
            }else{
                Log.i("TestingAds", "showNativeAd: fromMenuVisible")
                Log.i("list observer", "checkRoomObserver: Called8")
                loadHistory(tabViewModel.selectedTab)
            }
        } else {
            if (AppState.adVisible){
                AppState.adVisible = false
                AppState.nativeAdState.value = false
                AppState.adDismissed.value = true
            }
        }
    }

    /** Shows the loaded rows of the selected tab, with the count label, empty state and ad slot. */
    fun showHistoryList(list: List<QRCodeHistoryModel>) {
        historyItems = list
        // The list is wrapped in a Ref.ObjectRef holder because refreshHistory takes that holder
        // rather than the list itself.
        app.ui.listeners2.refreshHistory(this, kotlin.jvm.internal.Ref.ObjectRef<Any>().apply { element = list })
    }

    /** Shares the text built from the selected rows through the system chooser. */
    fun displayText(text: String) {
        val intent = android.content.Intent(android.content.Intent.ACTION_SEND)
        intent.putExtra(android.content.Intent.EXTRA_TEXT, text)
        intent.type = "text/plain"
        // No chooser title is given, so the system's default title is used.
        startActivity(android.content.Intent.createChooser(intent, null))
    }

    /**
     * The tab index defaults to 0 and may be null. The work runs in a new IO scope that is not
     * tied to the fragment's lifecycle, so leaving the view does not cancel it.
     */
    fun loadHistory(data: Int? = 0) {

        Log.i("list observer", "checkRoomObserver: Called")
        CoroutineScope(Dispatchers.IO).launch {
            loadHistoryCoroutine(this@HistoryFragment, data)
        }
    }

    fun setTabsEnabled(isEnabled: Boolean) {
        if (isEnabled) {
            binding.tabLayout.let {
                // Child 0 of the TabLayout is the strip holding the tab views; the cast throws if
                // it is not a ViewGroup.
                val childs = it.getChildAt(0) as ViewGroup

                childs.iterator().forEach { view->
                    view.isEnabled = true
                }
                // A listener returning false lets touches through again, undoing the consuming
                // listener set by the disabled branch.
                it.setOnTouchListener { _, _ -> false }
                it.alpha = 1.0f
            }
        }
        else {
            binding.tabLayout.let {
                val childs = it.getChildAt(0) as ViewGroup

                childs.iterator().forEach { view->
                    view.isEnabled = false
                }
                // Consuming every touch keeps the tabs from being switched
                it.setOnTouchListener { _, _ -> true }
                // Dims the locked tabs to one tenth opacity; the enabled branch restores full
                // opacity.
                it.alpha = 0.1f
            }
        }
    }

}
