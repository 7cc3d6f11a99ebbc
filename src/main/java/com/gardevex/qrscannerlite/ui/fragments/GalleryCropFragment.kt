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
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.common.InputImage
import databinding.FragmentGalleryCropBinding
import androidx.navigation.fragment.findNavController
import scan.ScanData

/**
 * Crop screen for a picked or shared image ("selectedPath"): the user frames the code, and the
 * cropped part is searched for codes; one code opens its result (Action kind 4).
 */
class GalleryCropFragment : Fragment() {

    lateinit var binding: FragmentGalleryCropBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentGalleryCropBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.toolbar.btnBack.visibility = View.VISIBLE
        binding.toolbar.btnBack.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
        val path = arguments?.getString("selectedPath")
        if (path != null) {
            binding.cropImageView.setImageBitmap(BitmapFactory.decodeFile(path))
        }
        binding.btnCrop.setOnClickListener {
            val cropped = binding.cropImageView.getCroppedBitmap()
            if (cropped != null) {
                checkQrInImage(InputImage.fromBitmap(cropped, 0))
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, FragmentBackPressCallback(this, 4))
    }

    /** Looks for codes in [image]; a single code opens its result, several open the detected codes list. */
    fun checkQrInImage(image: InputImage) {
        BarcodeScanning.getClient().process(image)
            .addOnSuccessListener { barcodes ->
                if (barcodes.size == 1) {
                    lastBarcode = barcodes[0]
                    ScanData.scannedBarcode = barcodes[0]
                    Action(this, 4).invoke()
                } else if (barcodes.size > 1) {
                    // Several codes: they are listed on the detected codes screen.
                    ScanData.scannedBarcode = null
                    ScanData.pendingFiles = barcodes.toMutableList()
                    if (isAdded) findNavController().navigate(R.id.detectedCodesFragment)
                } else if (isAdded) {
                    Toast.makeText(requireContext(), getString(R.string.no_code_found), Toast.LENGTH_SHORT).show()
                }
            }
    }
}
