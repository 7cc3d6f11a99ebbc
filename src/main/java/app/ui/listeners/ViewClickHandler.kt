/*
 * Dispatches view clicks to one of many unrelated actions chosen by the integer type fixed at
 * construction: onClick switches on type, casts target to the class that case expects and runs its
 * action. Cases clear or mask text fields, show popups and dialogs, navigate fragments and
 * onboarding steps, launch back actions as coroutines, update subscription state, open an image
 * picker and forward clicks to ad views. Any type not matched, including values above 27, reaches
 * the final branch, which expects an AdViewHolder. The listener keeps no state of its own between
 * clicks.
 */
package app.ui.listeners

import android.content.Intent
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import android.widget.EditText
import app.backpress.DetectedCodesAction
import app.backpress.DialogHost
import app.backpress.FormsBackAction
import app.backpress.DialogHost as HostFragment
import app.content.MenuBinding
import app.view.DialogController
import app.dispatch.OverflowMenuHolder
import app.qrcode.ui.CodeListAdapter
import app.ui.binding.CardEditBinding as BindingHolder
import ad.actions.AdActionHolder
import ad.parser.AdContainer
import ad.parser.AdRequestHandler
import ad.parser.AdViewHolder
import com.applovin.mediation.nativeAds.MaxNativeAd
import com.applovin.mediation.nativeAds.MaxNativeAdView
import com.bumptech.glide.d_2
import com.google.android.material.datepicker.n_2
import com.inmobi.media.E8_2
import com.inmobi.media.x2_2
import com.gardevex.qrscannerlite.ui.fragments.AllTemplatesFragment
import com.gardevex.qrscannerlite.ui.fragments.DetectedCodesFragment
import com.gardevex.qrscannerlite.ui.fragments.FeedbackFragment
import com.gardevex.qrscannerlite.ui.fragments.FormsCreateFragment
import com.gardevex.qrscannerlite.ui.fragments.PasteOnImageFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureScreenTwoFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.FeatureThirdFragment
import com.gardevex.qrscannerlite.ui.fragments.languages.language.onboard.OnboardFavoriteThemeFragment
import com.gardevex.qrscannerlite.ui.fragments.new_premium.NewPremiumTwo
import com.yandex.mobile.ads.features.debugpanel.ui.IntegrationInspectorActivity
import swipe.SwipeDismissHolder
import menus.OverflowItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import actions.DivActionHandler
import actions.MenuItemClickListener
import androidx.appcompat.widget.PopupMenu as PopupMenuWrapper
import binding.BindingContext
import androidx.appcompat.view.menu.MenuBuilder as l
import subscription.SubscriptionController
import subscription.SubscriptionUpdater
import app.main.selectedLanguage
import util.ViewUtils
import androidx.navigation.fragment.NavHostFragment
import android.app.Dialog as DialogFragmentBase
import onboarding.OnboardingTracker
import kotlin.system.exitProcess

class ViewClickHandler(val target: Any, val type: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        when (type) {
            0 -> {
                val c = target as SearchFieldController
                val e = c.editText
                // Nothing happens when the controller has no editText; otherwise the text is
                // emptied and refreshIconState runs after the change.
                if (e != null) {
                    e.text?.clear()
                    c.refreshIconState()
                }
            }
            1 -> (target as PreviewController).toggleDropdown()
            2 -> {
                val c = target as PasswordFieldController
                val e = c.editText
                if (e != null) {
                    // The caret offset is read before the transformation is swapped and put back
                    // afterwards. selectionEnd is -1 when there is no selection, and the later
                    // check then skips restoring it.
                    val start = e.selectionEnd
                    val eb = c.editText
                    // Toggles masking: a PasswordTransformationMethod is removed to reveal the
                    // text, and any other method, including none, is replaced by masking.
                    if (eb != null && eb.getTransformationMethod() is PasswordTransformationMethod) {
                        c.editText?.setTransformationMethod(null)
                    }
                    else {
                        c.editText?.setTransformationMethod(PasswordTransformationMethod.getInstance())
                    }
                    if (start >= 0) {
                        c.editText?.setSelection(start)
                    }
                    c.refreshIconState()
                }
            }
            3 -> {
                val c = target as DialogController
                val view = c.style
                // applyStyle runs only when style is set; the popup is shown either way.
                if (view != null) ViewUtils.applyStyle(c, view)
                val d = c.popup
                // Moving the selection to the first item after any header before show means a
                // reopened popup starts at the top rather than at an old position.
                d.listView?.setSelectionAfterHeaderView()
                d.show()
            }
            4 -> {
                val c = target as SwipeDismissHolder
                val b = c.clickTarget
                // The click is forwarded only while clickTarget is enabled, so a disabled target
                // is never triggered through this view.
                if (b.isEnabled) {
                    b.performClick()
                }
            }
            5 -> {
                val c = target as AllTemplatesFragment
                // findNavController is called only while the fragment is added, because it can
                // throw for a fragment without a navigation host; a detached fragment ignores the
                // click.
                val mode = if (c.isAdded) NavHostFragment.findNavController(c) else null
                if (mode != null) {
                    mode.navigate(2131361914, null, c.options)
                }
            }
            6 -> {
                val c = target as DialogHost
                c.currentDialog().dismiss()
            }
            7 -> {
                val c = target as DetectedCodesFragment
                // launch posts the block to the main dispatcher and returns at once, so
                // popBackStack runs before the action's body starts.
                CoroutineScope(Dispatchers.Main).launch(block = DetectedCodesAction(c, null) as suspend CoroutineScope.() -> Unit)
                NavHostFragment.findNavController(c).popBackStack()
            }
            8 -> {
                val c = target as HostFragment
                val mode = c.activity
                if (mode != null) {
                    // Finishes this activity and those below it in the task that share its
                    // affinity, then ends the process with status 0; with no attached activity the
                    // click does nothing.
                    mode.finishAffinity()
                    exitProcess(0)
                }
            }
            9 -> {

                val c = target as BindingHolder
                // The cast requires input to be an EditText; any other view type fails here.
                val e = c.input as EditText
                e.text.clear()
            }
            10 -> {
                val c = target as FormsCreateFragment
                Log.i("MyBackTest", "goBack: Called")
                // As with the detected-codes case, the back action runs in a fresh main-dispatcher
                // scope after onClick returns.
                CoroutineScope(Dispatchers.Main).launch(block = FormsBackAction(c, null) as suspend CoroutineScope.() -> Unit)
            }
            11 -> {
                val c = target as PasteOnImageFragment
                // When photoEditor is null nothing is cleared.
                c.photoEditor?.clear()
            }
            12 -> {
                val c = target as DialogFragmentBase
                c.dismiss()
            }
            13 -> {
                val c = target as OnboardingTracker
                // Each onboarding step logs its own event name, then advances through the shared
                // static navigator; if navigator is unset, the event is still logged but the step
                // does not change.
                c.logEvent("feature_1_next")
                FeatureScreenFragment.navigator?.next()
            }
            14 -> {
                val c = target as FeatureScreenTwoFragment
                c.logEvent("feature_2_next")
                FeatureScreenFragment.navigator?.next()
            }
            15 -> {
                val c = target as FeatureThirdFragment
                c.logEvent("feature_3_continue")
                FeatureScreenFragment.navigator?.next()
            }
            16 -> {
                val c = target as OnboardFavoriteThemeFragment
                // Same guard as the templates case: navigation happens only while the fragment is
                // added.
                val nav = if (c.isAdded) NavHostFragment.findNavController(c) else null
                if (nav != null) {
                    nav.navigate(2131361993, null, c.navOptions)
                }
            }
            17 -> {
                val c = target as OverflowMenuHolder
                val popup = PopupMenuWrapper(view.context, view, 83)
                // With no menuBinding no items are added, but the empty popup is still shown.
                val menuBinding = c.menuBinding as MenuBinding?
                if (menuBinding != null) {
                    val newState = menuBinding.bindingContext as BindingContext
                    val baseState = newState.hostView
                    val javaMenu = popup.menu as l
                    (menuBinding.items as List<OverflowItem>).forEach { item ->
                        val idx = javaMenu.size()
                        // Titles are evaluated against the binding's resolver when the menu is
                        // built, so labels reflect current values at click time.
                        val label = item.title.evaluate(newState.resolver) as CharSequence
                        // Every item uses group, id and order 0, so items appear in insertion
                        // order and are told apart only by the idx captured in their listener.
                        val menuItem = javaMenu.add(0, 0, 0, label)
                        menuItem.setOnMenuItemClickListener(MenuItemClickListener(baseState, item, newState.resolver, menuBinding.actionHandler as DivActionHandler, idx))
                    }
                }
                // The popup is shown only if it is not already showing; showing it without an
                // anchor throws (PopupMenu.show makes both checks).
                popup.show()
            }
            18 -> {
                val c = target as NewPremiumTwo
                // The string passed to d_2.u includes selectedLanguage and whether it is a
                // multiple of 3; for example, 6 gives true and 7 gives false.
                d_2.u(c, "discountdebug == overAllPremiumScreenCount = " + selectedLanguage + " ----- mode = " + (selectedLanguage % 3 == 0))
                if (selectedLanguage % 3 == 0) {
                    c.proceed()
                } else {
                    c.proceed()
                }

            }
            19 -> {
                val c = target as SubscriptionController
                val state = c.stateHolder
                // copy(true) sets only the first constructor property of the current
                // SubscriptionUpdater and keeps the rest, and the result is passed to update.
                state.update((state.value as SubscriptionUpdater).copy(true))
            }
            // This case and the three static delegations below pass the target and the clicked
            // view to a handler on that target's class.
            20 -> MaxNativeAdView.b(target as MaxNativeAd, view)
            21 -> {
                val c = target as n_2
                c.f()
                throw NullPointerException()
            }
            22 -> IntegrationInspectorActivity.d(target as IntegrationInspectorActivity, view)
            23 -> E8_2.a(target as E8_2, view)
            24 -> x2_2.a(target as x2_2, view)
            25 -> {
                val c = target as CodeListAdapter
                val f = c.fragment as FeedbackFragment
                // The picker opens only while fewer than 5 images are selected; with 5 already
                // chosen the click does nothing.
                if (f.selectedImages.size < 5) {
                    val intent = Intent("android.intent.action.GET_CONTENT")
                    intent.type = "image/*"
                    intent.putExtra("android.intent.extra.ALLOW_MULTIPLE", true)
                    Intent.createChooser(intent, f.getString(2132018135))
                    // The GET_CONTENT intent, limited to image types and allowing several picks,
                    // goes through the fragment's result launcher.
                    f.startForResult.launch(intent)
                }
            }
            26 -> {
                val c = target as AdActionHolder
                val mode = view.context
                // Without a clickAction, any link is passed to d_2.a with the view's context. With
                // one, perform runs only while isConsumed is false.
                val b = c.clickAction as AdRequestHandler?
                if (b == null) {
                    (c.link as String?)?.let { d_2.a(it, null, null, null, mode) }
                }
                else if (!b.isConsumed()) {
                    b.perform(mode)
                }
            }
            27 -> {
                val c = target as AdContainer
                val loader = c.adLoader
                // start runs only when an adLoader is set.
                if (loader != null) {
                    loader.start()
                }
            }
            else -> {

                val c = target as AdViewHolder
                // The fallback for every unmatched type passes the view and the constant 1 to the
                // holder's click handler.
                c.clickHandler.handle(view, 1)
            }
        }
    }
}
