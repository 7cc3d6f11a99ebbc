/*
 * Shows a screen with a chat icon and a focus image. onCreateView inflates the chatfocus layout,
 * checks that four required views exist and stores the root and the two images in a
 * ChatFocusBinding. onViewCreated then reads the NightSwitch preference to choose normal or
 * transparent drawables, grows the focus image in with a scale animation and registers a
 * BackPressCallback. Because binding is lateinit, onViewCreated relies on onCreateView having
 * assigned it first, and the Fragment lifecycle calls them in that order.
 */
package app.ui

import adapters.ChatFocusBinding
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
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

class ChatFocusFragment : Fragment() {
    lateinit var binding : ChatFocusBinding
    lateinit var callback: BackPressCallback

    fun registerBackCallback(){
        Log.i("check_back", "handleOnBackPressed:called ")
        // Each call puts a new callback in the field, built with the value 13. FeatureBoxFragment
        // uses 12 and NightIconFragment uses 11. Tying it to viewLifecycleOwner makes the
        // dispatcher drop the callback when the view is destroyed.
        callback = BackPressCallback(true , 13)
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner , callback)

    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return layoutInflater.inflate(R.layout.chatfocus , null , false).let {
           val root = it
            // Id of the view checked next; reported when it is missing
            var missingViewId = R.id.chatIcon
            // missingViewId is updated just before each lookup. When a findViewById returns null,
            // the whole chain becomes null and the run block below names the view that was
            // missing. For example, if chatIcon exists but finalNotice does not, the message
            // carries finalNotice's resource name. finalNotice and bottomtext are only checked for
            // presence and are not stored.
            it.findViewById<ImageView>(R.id.chatIcon)
            ?.let { chatIcon ->
                missingViewId = R.id.finalNotice
                it.findViewById<TextView>(R.id.finalNotice)?.let {
                    missingViewId = R.id.chatFocus
                    root.findViewById<ImageView>(R.id.chatFocus)
                        ?.let {focusIcon ->
                            missingViewId = R.id.bottomtext
                            root.findViewById<TextView>(R.id.bottomtext)
                                ?.let {
                                    binding = ChatFocusBinding(
                                        root = root as ConstraintLayout,
                                        chatIcon = chatIcon,
                                        chatFocus = focusIcon
                                    )
                                    binding.root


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
        // This adds another callback on every resume, on top of the one registered at the end of
        // onViewCreated.
        registerBackCallback()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.let { safeIt ->
            val getsharedprf = AppPreferences.sharedPreferences
            val isNightImgSet = getsharedprf.getInt("NightSwitch", 1)==1
            // Transparent drawables are used only when NightSwitch is not 1 and the system is in
            // night mode. With no stored value, the default of 1 keeps the normal drawables. For
            // example, a stored 0 with UI_MODE_NIGHT_YES selects chat_icon_trans.
            if (!isNightImgSet &&  (safeIt.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES){
                binding.chatIcon.setImageResource(R.drawable.chat_icon_trans)
                binding.chatFocus.setImageResource(R.drawable.chat_focus_trans)
            } else {
                binding.chatIcon.setImageResource(R.drawable.chat_icon)
                binding.chatFocus.setImageResource(R.drawable.chat_focus)
            }
        }
        val scasleUpAnimatorX  = ObjectAnimator.ofFloat(binding.chatFocus , View.SCALE_X,0.2f,1f)
        val scasleUpAnimatorY  = ObjectAnimator.ofFloat(binding.chatFocus , View.SCALE_Y,0.2f,1f)
        // The view is made visible before start, so it grows from 0.2 to full scale on both axes
        // together over 350 ms.
        binding.chatFocus.visibility = View.VISIBLE
        AnimatorSet().apply {
            play(scasleUpAnimatorX).with(scasleUpAnimatorY)
            duration = 350
            start()

        }

        registerBackCallback()
    }


}
