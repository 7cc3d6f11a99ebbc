/*
 * Shows a screen with a night icon and a second image. onCreateView inflates the night_icon
 * layout, requires four views through a chain of findViewById calls, and passes the root and both
 * images to a ProxyAdapter stored as binding. onViewCreated reads binding.primary and
 * binding.secondary back as ImageViews and sets their drawables from NightSwitch and system night
 * mode. It then hands them to ViewVisibilityUtils and registers a BackPressCallback built with the
 * value 11.
 */
package app.ui

import adapters.ProxyAdapter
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
import onboarding.BackPressCallback
import utils.ViewVisibilityUtils

class NightIconFragment : Fragment() {
    lateinit var binding: ProxyAdapter
    lateinit var callback: BackPressCallback


    fun registerBackCallback(){
        Log.i("check_back", "handleOnBackPressed:called ")
        // Each call creates a new callback with the value 11 and registers it for the lifetime of
        // viewLifecycleOwner. The earlier field value is overwritten.
        callback = BackPressCallback(true , 11)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner , callback)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.night_icon , null , false).let {
           val root : View = it
            // Id of the view checked next; reported when it is missing
            var missingViewId = R.id.finalNotice
            // Lookups run in the order finalNotice, showNightIcon, secondIcon, bottomtext.
            // missingViewId is advanced before each one, so the first null is the id named in the
            // exception below. The finalNotice TextView and bottomtext are only checked for
            // presence.
            it.findViewById<TextView>(R.id.finalNotice)
            ?.let { textview ->
                missingViewId = R.id.showNightIcon
                it.findViewById<ImageView>(R.id.showNightIcon)
                    ?.let { night_icon->
                        missingViewId = R.id.secondIcon
                        it.findViewById<ImageView>(R.id.secondIcon)
                            ?.let {imageView2 ->
                                missingViewId = R.id.bottomtext
                                root.findViewById<TextView>(R.id.bottomtext)
                                    ?.let {
                                        // The arguments are positional, in the order root,
                                        // showNightIcon, secondIcon. onViewCreated casts
                                        // binding.primary and binding.secondary to ImageView,
                                        // which throws if either holds another view type.
                                        binding = ProxyAdapter(
                                            root as ConstraintLayout,
                                            night_icon,
                                            imageView2,
                                        )
                                        root
                                    }

                            }

                    }
            }
                    ?: run {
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
            // Transparent moon drawables are chosen only when NightSwitch is not 1 and the system
            // is in night mode. For example, a stored 0 with UI_MODE_NIGHT_YES selects
            // moon_note_transparent. A missing preference defaults to 1 and keeps moon_note.
            if (!isNightImgSet && (safeIt.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                (binding.primary as ImageView).setImageResource(R.drawable.moon_note_transparent)
                (binding.secondary as ImageView).setImageResource(R.drawable.moon_note_push_trans)
            } else {
                (binding.primary as ImageView).setImageResource(R.drawable.moon_note)
                (binding.secondary as ImageView).setImageResource(R.drawable.moon_note_push)
            }
        }
        // primary is faded in over 250 and secondary is slid in over 500, so the second image
        // completes after the first.
        ViewVisibilityUtils.fadeIn(view = binding.primary as ImageView, duration = 250 , afterAnimation = {})
        ViewVisibilityUtils.slideIn(view = binding.secondary as ImageView, duration = 500 ,  afterAnimation = {})
        registerBackCallback()
    }
}
