/*
 * Shows the splash layout for 1200 ms, then opens MainActivity if an exam URL is saved and
 * SettingsActivity otherwise, and finishes; the check runs when the delay ends, not at creation.
 */
package com.velvito.lexambro

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import com.velvito.lexambro.databinding.ActivitySplashBinding

class SplashActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(ActivitySplashBinding.inflate(layoutInflater).root)
        Handler(Looper.getMainLooper()).postDelayed({
            val next = if (Prefs.hasExamUrl(this)) MainActivity::class.java else SettingsActivity::class.java
            startActivity(Intent(this, next))
            finish()
        }, 1200)
    }
}
