/*
 * Adds a Quick Settings tile that logs analytics events and opens the main activity. Adding the
 * tile logs an event and marks it inactive. Tapping it logs another event, starts MainActivity in
 * a new task with a custom action, and collapses the shade. Exceptions from logging or launching
 * are caught and not propagated.
 */
package com.gardevex.qrscannerlite.service

import android.content.Intent
import android.os.Bundle
import android.service.quicksettings.Tile
import android.service.quicksettings.TileService
import android.util.Log

import com.google.firebase.analytics.FirebaseAnalytics
import com.gardevex.qrscannerlite.ui.activities.MainActivity

import java.util.Locale

class QuickSettingScan : TileService() {

    //firebaseAnalytics
    fun logEvent(nam: String) {
        try {
            val mFirebaseAnalytics = FirebaseAnalytics.getInstance(this)
            // Normalises the event name: for example "Opened From Tile" becomes
            // "opened_from_tile". The same string is then used as both bundle key and value.
            val name = nam.replace(" ", "_").lowercase(Locale.ROOT)
            val bundle = Bundle()
            bundle.putString(name, name)
            mFirebaseAnalytics.b(bundle, name)
        } catch (_: Exception) {
        }
    }

    override fun onTileAdded() {
        super.onTileAdded()
        try {
            logEvent("qr_scanner_qs_tile_added")
            Log.i("MyTestingTag", "onTileAdded: onTimeAdded: " + qsTile.state)

            if (qsTile != null) {
                qsTile.state = Tile.STATE_INACTIVE
                qsTile.updateTile()
            }
        } catch (e: Exception) {
            Log.i("MyTestingTag", "onTileAdded: exception: ", e)
        }
    }

    override fun onClick() {
        super.onClick()
        Log.i("MyTestingTag", "gotoMainActivity:")
        try {

            logEvent("opened_from_tile")
            val intent = Intent(this, MainActivity::class.java)
            intent.action = "intent.action.QuickStart"
            // NEW_TASK is needed because the activity is started from a service context rather
            // than from an activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivityAndCollapse(intent)

        } catch (_: Exception) {

        }

    }


}
