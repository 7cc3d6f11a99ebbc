/*
 * Loads the image named by "selectedPath" into the crop view and reads the cropped part again
 * whenever the frame reports a change, and once at start. Each read sets AppFlags.isCheckingImage
 * and runs CropAfterDelayTask in the view's scope. checkQrInImage passes the image to the scanner,
 * and RoutedFunction1 kind 0 fills ScanData. The scan button reads ScanData to choose between
 * opening one code, listing several or showing a toast.
 */
package com.gardevex.qrscannerlite.ui.fragments

import android.graphics.BitmapFactory
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import app.backpress.FragmentBackPressCallback
import app.history.db.Action
import app.main.lastBarcode
import com.gardevex.qrscannerlite.R
import android.net.Uri
import androidx.lifecycle.lifecycleScope
import app.backpress.CropAfterDelayTask
import app.backpress.RoutedFunction1
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.uriToBitmap
import gallery.AppFlags
import kotlinx.coroutines.launch
import v7.BarcodeScanner
import databinding.FragmentGalleryCropBinding
import androidx.navigation.fragment.findNavController
import scan.ScanData

/**
 * Crop screen for a picked or shared image ("selectedPath", a file or a content uri): the part of
 * the picture under the frame is read for codes each time the frame moves (CropAfterDelayTask,
 * status by RoutedFunction1 kind 0). Scan opens the one code found (Action kind 4); several are
 * listed on the detected codes screen; with none the app says so.
 */
class GalleryCropFragment : Fragment() {

    lateinit var binding: FragmentGalleryCropBinding
    /**
     * One scanner for the fragment's whole life, reused by every read.
     */
    private val scanner = BarcodeScanner()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGalleryCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.btnBack.visibility = View.VISIBLE
        binding.toolbar.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        val path = arguments?.getString("selectedPath")
        // Without the argument, the crop view gets no image.
        if (path != null) {
            // A "content:" prefix selects the uri loader; anything else is treated as a file path,
            // and decodeFile returns null for a file it cannot read.
            binding.cropImageView.setImageBitmap(
                if (path.startsWith("content:")) requireContext().uriToBitmap(Uri.parse(path)) else BitmapFactory.decodeFile(path)
            )
        }
        // The frame reports each move or resize as a click.
        binding.cropImageView.setOnClickListener { readCrop() }
        // Reads the starting frame once, before any move.
        readCrop()
        binding.btnCrop.setOnClickListener {
            // scannedBarcode is checked first, so a set barcode opens even if several files are
            // pending. A null barcode with one or no pending file shows the toast.
            val code = ScanData.scannedBarcode
            if (code != null) {
                // Set before Action kind 4, which opens this code.
                lastBarcode = code
                Action(this, 4).invoke()
            } else if (ScanData.pendingFiles.size > 1) {
                openDetectedCodes()
            } else {
                Toast.makeText(requireContext(), getString(R.string.no_code_found), Toast.LENGTH_SHORT).show()
            }
        }
        binding.viewCodesText.setOnClickListener { openDetectedCodes() }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackPressCallback(this, 4))
    }

    /** Reads the part of the picture under the frame once the frame has settled. */
    private fun readCrop() {
        AppFlags.isCheckingImage = true
        // Launched in the view's lifecycle scope, so a pending read is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch { CropAfterDelayTask(this@GalleryCropFragment).run() }
    }

    private fun openDetectedCodes() {
        // Skipped when detached, where findNavController would throw.
        if (isAdded) findNavController().navigate(R.id.detectedCodesFragment)
    }

    /** Looks for codes in [image]; RoutedFunction1 kind 0 keeps them (ScanData) and shows what was found. */
    fun checkQrInImage(image: y7.a_2) {
        // The success callback can run after the view is gone, and the view != null check drops
        // the result then.
        scanner.process(image).addOnSuccessListener { codes ->
            if (view != null) RoutedFunction1(this, 0).invoke(codes)
        }
    }
}
