/*
 * Acts as a one-argument function callback whose mode picks its reaction. Mode 0 sets up the app
 * bar. Mode 1 receives UpdateInfo from the task built in AppUpdateClickListener and may launch the
 * update intent. Other modes take a Boolean selection flag: on page 2 they lock or unlock the
 * bottom navigation and the history tabs, and on other pages they may reveal the app-bar actions.
 */
package app.ui.tasks

import ads.AdState
import android.util.Log
import android.view.View
import layout.BindingHolder as Analytics
import appupdate.UpdateInfo
import appupdate.UpdateManager
import appupdate.UpdateOptions
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.HistoryFragment

class MainActivityObserver(
    val activity: MainActivity,
    val mode: Int
) : (Any?) -> Unit {

    /**
     * The manager argument is not stored; this constructor only fixes the mode at 1.
     */
    constructor(updateManager: UpdateManager, activity: MainActivity) : this(activity, 1)

    override fun invoke(value: Any?) {
        when (mode) {
            0 -> {
                activity.initAppBar()
                Log.d("MainActivity", "onCreate: Current fragment observed and AppBar two initialized")

            }

            1 -> {
                val info = value as UpdateInfo
                // Only an availability of 2 goes on; any other value does nothing.
                if (info.availability == 2) {
                    UpdateOptions.create()
                    val updateIntent = info.updateIntent
                    if (updateIntent != null) {
                        try {
                            UpdateOptions.create()
                            // Start the update flow only once
                            if (!info.isFlowStarted) {
                                info.isFlowStarted = true
                                // Request code 1000 is what the activity receives back in its
                                // onActivityResult for this flow.
                                activity.startIntentSenderForResult(updateIntent.intentSender, 1000, null, 0, 0, 0, null)
                            }
                        } catch (e: Exception) {
                            // A failed update flow is ignored
                        }
                    }
                }
            }

            else -> {
                val it = value as Boolean
                com.bumptech.glide.d_2.u(activity, "selectAllData_debug_singleclick_OBSERVER == $it")
                val selectedTabPosition = MainActivity.pageState.value
                // Selection locking applies only while the page state is 2.
                if (selectedTabPosition == 2) {
                    if (it) {
                        Log.i("history_frag", "getHistoryInstance: ${HistoryFragment.instance}")
                        // The fragment instance is created if it is missing, so that
                        // setTabsEnabled always has a target.
                        if (HistoryFragment.instance == null) HistoryFragment.instance =
                            HistoryFragment()
                        HistoryFragment.instance?.setTabsEnabled(false)
                        Analytics.binding().appBar.selectionIcon.setImageResource(R.drawable.get_product_unselect)
                        val bottomNav = Analytics.binding().bottomNav as BottomNavigationView
                        val menu = bottomNav.menu

                        // Every bottom-nav item is disabled so taps cannot leave the page while
                        // selection is active.
                        for (i in 0 until menu.size()) {
                            val menuItem = menu.getItem(i)
                            menuItem.isEnabled = false
                        }
                        bottomNav.alpha =
                            0.1f // visually indicate that the nav is disabled
                    } else {
                        Log.i("history_frag", "getHistoryInstance: ${HistoryFragment.instance}")
                        if (HistoryFragment.instance == null) HistoryFragment.instance =
                            HistoryFragment()
                        HistoryFragment.instance?.setTabsEnabled(true)
                        val bottomNav = Analytics.binding().bottomNav as BottomNavigationView
                        val menu = bottomNav.menu

                        for (i in 0 until menu.size()) {
                            val menuItem = menu.getItem(i)
                            menuItem.isEnabled = true
                        }
                        bottomNav.alpha =
                            1.0f // visually indicate that the nav is enabled again
                        Analytics.binding().appBar.selectionIcon.setImageResource(R.drawable.multi_delete)
                    }
                } else {
                    // On other pages true and false are treated the same: the actions layout is
                    // only ever shown here, unless the app is ad-free, and never hidden.
                    if(!AdState.isAdFree)
                    Analytics.binding().appBar.actionsLayout.visibility = View.VISIBLE
                }
            }
        }
    }
}
