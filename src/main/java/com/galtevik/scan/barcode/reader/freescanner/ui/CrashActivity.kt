/*
 * Shows a crash screen with a warning image and a detail text that appears only for a non-empty
 * "stacktrace" extra, then closes the whole task on a tap or after two seconds.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui

import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity as e_2

import c.g.a.t
import c.g.a.y

import com.gardevex.qrscannerlite.R

class CrashActivity : e_2() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_crash)

        val imageView = findViewById<ImageView>(R.id.imageView_something)
        y(t.d(), null, R.drawable.warning)
            .b(imageView, null)

        // A missing extra and a null value both go to the else branch, so the detail text stays
        // invisible but keeps its layout space.
        if (intent.hasExtra("stacktrace") && intent.getStringExtra("stacktrace") != null) {
            val type = intent.getStringExtra("stacktrace")
            val tvDetail = findViewById<TextView>(R.id.textView_3)
            if (type!!.isNotEmpty()) {
                tvDetail.visibility = View.VISIBLE
            } else {
                tvDetail.visibility = View.INVISIBLE
            }
        } else {
            findViewById<TextView>(R.id.textView_3).setVisibility(View.INVISIBLE)
        }
        findViewById<TextView>(R.id.textView_6).setOnClickListener {
            finishAffinity()
        }

        // Posted on the main looper, so the task closes after 2000 ms even if the user never taps.
        Handler(mainLooper).postDelayed({
            finishAffinity()
        }, 2000)
    }
}
