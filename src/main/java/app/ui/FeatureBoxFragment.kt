/*
 * Shows a screen of six feature images: alarm, link, location, call, SMS and text boxes.
 * onCreateView inflates the feature_box layout and walks a nested chain of findViewById calls over
 * eight views, throwing if any is absent. It keeps the six images in a FeatureBoxBinding.
 * onViewCreated picks transparent or normal drawables from the NightSwitch preference and system
 * night mode, passes five boxes to ViewVisibilityUtils with staggered durations, and registers a
 * BackPressCallback. Because binding is lateinit, it must be set in onCreateView before
 * onViewCreated reads it.
 */
package app.ui

import android.content.res.Configuration
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import prefs.AppPreferences
import com.gardevex.qrscannerlite.R
import bindings.FeatureBoxBinding
import onboarding.BackPressCallback
import utils.ViewVisibilityUtils

class FeatureBoxFragment : Fragment() {
    lateinit var binding: FeatureBoxBinding
    lateinit var callback: BackPressCallback

    fun registerBackCallback(){
        Log.i("check_back", "handleOnBackPressed:called ")
        // The value 12 is passed here, where the sibling fragments pass 13 and 11. Each call
        // replaces the stored callback, and the registration lives only as long as
        // viewLifecycleOwner.
        callback = BackPressCallback(true , 12)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner , callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.feature_box , null , false).let {
            val root = it
            // Id of the view checked next; reported when it is missing
            var missingViewId = R.id.alarmbox
            // The chain checks the views in the order alarmbox, finalNotice, iv_cleared,
            // locationbox, chatFocus, predicted_barcode, bottomtext, text_box. missingViewId
            // always holds the id of the lookup in progress, so the first null stops the chain and
            // is the one reported. finalNotice and bottomtext are checked but not kept. The other
            // lookups are renamed: iv_cleared becomes linkbox, chatFocus becomes callBox and
            // predicted_barcode becomes smsBox.
            it.findViewById<ImageView>(R.id.alarmbox)
            ?.let { alarmBox ->
                missingViewId = R.id.finalNotice
                it.findViewById<TextView>(R.id.finalNotice)
                    ?.let {
                        missingViewId = R.id.iv_cleared
                        root.findViewById<ImageView>(R.id.iv_cleared)
                            ?.let { linkbox->
                                missingViewId = R.id.locationbox
                                root.findViewById<ImageView>(R.id.locationbox)
                                    ?.let { locationBox ->
                                        missingViewId = R.id.chatFocus
                                        root.findViewById<ImageView>(R.id.chatFocus)
                                            ?.let { callBox ->
                                                missingViewId = R.id.predicted_barcode
                                                root.findViewById<ImageView>(R.id.predicted_barcode)
                                                    ?.let { smsBox ->
                                                        missingViewId = R.id.bottomtext
                                                        root.findViewById<TextView>(R.id.bottomtext)
                                                            ?.let {
                                                                missingViewId = R.id.text_box
                                                                root.findViewById<ImageView>(R.id.text_box)
                                                                    ?.let { textBox ->
                                                                        binding = FeatureBoxBinding(
                                                                            alarmBox = alarmBox,
                                                                            locationbox = locationBox,
                                                                            linkbox = linkbox,
                                                                            smsbox = smsBox,
                                                                            callBox = callBox,
                                                                            textBox = textBox
                                                                        )
                                                                        // The binding holds no root. The fragment returns
                                                                        // the inflated view itself, and the cast throws
                                                                        // ClassCastException if the layout root is not a
                                                                        // ConstraintLayout.
                                                                        root as ConstraintLayout
                                                                    }

                                                            }

                                                    }

                                            }
                                    }


                            }

                    }

            }
                    ?: run {
                        // getResourceName turns the numeric id into its resource name for the
                        // exception message.
                        val missingId = root.resources.getResourceName(missingViewId)
                        throw NullPointerException("Missing required view with ID: $missingId")

                    }


        }
    }

    override fun onResume() {
        super.onResume()
        registerBackCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { safeIt ->
            val getsharedprf = AppPreferences.sharedPreferences
            val isNightImgSet = getsharedprf.getInt("NightSwitch", 1)==1
            // The condition needs both a stored NightSwitch other than 1 and system night mode.
            // Either one alone, or a missing preference that defaults to 1, leads to the else
            // branch. If activity is null, this whole block is skipped and the layout's own
            // drawables stay, but the animations below still run.
            if (!isNightImgSet &&  (safeIt.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                binding.callBox.setImageResource(R.drawable.inbox_trans)
                binding.alarmBox.setImageResource(R.drawable.alarm_trans)
                binding.linkbox.setImageResource(R.drawable.linkbox_trans)
                binding.textBox.setImageResource(R.drawable.text_box_trans)
                binding.smsbox.setImageResource(R.drawable.sms_trans)
                binding.locationbox.setImageResource(R.drawable.location_trans)
            } else {
                binding.callBox.setImageResource(R.drawable.inbox)
                binding.alarmBox.setImageResource(R.drawable.alarm)
                binding.linkbox.setImageResource(R.drawable.linkbox)
                binding.textBox.setImageResource(R.drawable.texbox)
                binding.smsbox.setImageResource(R.drawable.sms)
                binding.locationbox.setImageResource(R.drawable.location)
            }
        }
        // alarmBox and linkbox go to fadeIn, and textBox, smsbox and locationbox go to slideIn.
        // The durations rise by 100 per box from 200 to 600, so the boxes finish in that order.
        // callBox is not passed to either helper.
        ViewVisibilityUtils.fadeIn(binding.alarmBox, duration = 200  , afterAnimation = {})
        ViewVisibilityUtils.fadeIn(binding.linkbox, duration = 300  , afterAnimation = {})
        ViewVisibilityUtils.slideIn(binding.textBox, duration = 400, afterAnimation = {})
        ViewVisibilityUtils.slideIn(binding.smsbox, duration = 500, afterAnimation = {})
        ViewVisibilityUtils.slideIn(binding.locationbox, duration = 600, afterAnimation = {})
        registerBackCallback()
    }


}
