/*
 * Builds the feedback screen and wires each input to a listener that gets this fragment and an
 * index saying which input fired. Picked images land in imageUris, and CodeListAdapter shows them
 * in a horizontal strip. The add-image button goes through the adapter (ViewClickHandler kind 25),
 * and the picker's result goes through DispatchListener kind 11.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.backpress.DialogHost
import app.backpress.FeedbackChipListener
import app.backpress.FeedbackClickListener
import app.backpress.FeedbackTextWatcher
import app.backpress.FragmentBackPressCallback
import app.history.db.Action
import app.main2.DispatchListener
import app.qrcode.ui.CodeListAdapter
import app.ui.listeners.ViewClickHandler
import com.gardevex.qrscannerlite.R
import databinding.FragmentFeedbackBinding

/**
 * Feedback screen: the user ticks issues (FeedbackChipListener), writes a subject and text
 * (FeedbackTextWatcher), may attach images, and sends it all by e-mail (Action kind 3); the
 * toolbar's back is FeedbackClickListener.
 */
class FeedbackFragment : DialogHost() {

    /**
     * Assigned in onCreateView; reading it earlier throws.
     */
    lateinit var _bindingFeedback: FragmentFeedbackBinding

    /** Attached image uris, shared with the preview adapter. */
    val imageUris = ArrayList<Any?>()

    /**
     * The same list as imageUris, not a copy.
     */
    val selectedImages: ArrayList<Any?> get() = imageUris

    /** Image picker; its result adds the picked uris (DispatchListener kind 11). */
    val startForResult: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            DispatchListener(this, 11).onActivityResult(result)
        }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The root is not attached here; the fragment manager adds the returned view.
        _bindingFeedback = FragmentFeedbackBinding.inflate(inflater, container, false)
        logFragment("feedback_fragment")
        return _bindingFeedback.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _bindingFeedback.toolbar.tvTitle.text = getString(R.string.feedback)
        _bindingFeedback.toolbar.btnBack.visibility = View.VISIBLE
        _bindingFeedback.toolbar.btnBack.setOnClickListener(FeedbackClickListener(this, 0))
        // Each chip gets its position in chips, so the listener can tell which issue was ticked.
        _bindingFeedback.chips.forEachIndexed { i, chip -> chip.setOnCheckedChangeListener(FeedbackChipListener(this, i)) }
        // Index 0 marks the message field and index 1 the subject.
        _bindingFeedback.feedbackEditText.addTextChangedListener(FeedbackTextWatcher(this, 0))
        _bindingFeedback.subjectEditText.addTextChangedListener(FeedbackTextWatcher(this, 1))
        // The adapter holds imageUris itself, so whatever is added to that list is what it shows.
        val adapter = CodeListAdapter(imageUris, this)
        _bindingFeedback.imagesRecycler.layoutManager =
            LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
        _bindingFeedback.imagesRecycler.adapter = adapter
        _bindingFeedback.btnAddImage.setOnClickListener(ViewClickHandler(adapter, 25))
        _bindingFeedback.btnSend.setOnClickListener { Action(this, 3).invoke() }
        // Tied to viewLifecycleOwner, so the back callback is removed when the view is destroyed
        // and added again with the next view.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackPressCallback(this, 2))
    }
}
