/*
 * Runs the exam screen. Without a saved exam URL it hands over to SettingsActivity and finishes.
 * Otherwise it sets up the WebView, its client and a script bridge, wires the toolbar, the
 * on-screen keyboard and back handling, and then loads the saved URL. Page focus and blur reach
 * the activity through the bridge, which shows or hides ExamKeyboardView. One receiver refreshes
 * the clock and battery views from system broadcasts until onDestroy unregisters it. Leaving goes
 * through confirmExit, which asks for the exit code when an admin password is set.
 */
package com.velvito.lexambro

import android.app.AlertDialog
import android.content.BroadcastReceiver
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import android.os.Bundle
import android.text.InputType
import android.view.View
import android.webkit.JavascriptInterface
import android.widget.EditText
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import com.velvito.lexambro.databinding.ActivityMainBinding
import com.velvito.lexambro.keyboard.ExamKeyboardView
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class MainActivity : AppCompatActivity() {
    /**
     * Only initialised when an exam URL is saved, which is why onDestroy checks it before
     * unregistering.
     */
    private lateinit var binding: ActivityMainBinding

    // Called by the page scripts of ExamWebViewClient as window.LexambroBridge.
    private val bridge = object {
        // WebView calls JavascriptInterface methods off the UI thread, so each one posts its view
        // change with runOnUiThread.
        @JavascriptInterface
        fun onInputFocus() = runOnUiThread { binding.examKeyboard.showKeyboard() }

        @JavascriptInterface
        fun onInputBlur() = runOnUiThread { binding.examKeyboard.hideKeyboard() }
    }

    // Clock on every minute tick, battery level on every battery broadcast.
    private val statusReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Runs for both actions, so a battery broadcast also refreshes the clock; only battery
            // broadcasts carry the level extras used below.
            showTime()
            if (intent.action != Intent.ACTION_BATTERY_CHANGED) return
            // Integer percentage, multiplied before dividing so precision is not lost: EXTRA_LEVEL
            // 21 with EXTRA_SCALE 50 gives 21 * 100 / 50 = 42, and a missing level reads as 0.
            val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100 /
                intent.getIntExtra(BatteryManager.EXTRA_SCALE, 100)
            binding.statusBattery.text = getString(R.string.battery_label, level)
            binding.batteryMeter.level = level
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Checked before inflating, so an activity that leaves here never sets binding or
        // registers the receiver.
        if (!Prefs.hasExamUrl(this)) {
            startActivity(Intent(this, SettingsActivity::class.java))
            finish()
            return
        }
        binding = ActivityMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val webView = binding.webView
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // Keeps the default user agent and appends Prefs.USER_AGENT_TOKEN at its end.
        webView.settings.userAgentString = "${webView.settings.userAgentString} ${Prefs.USER_AGENT_TOKEN}"
        webView.addJavascriptInterface(bridge, "LexambroBridge")
        // The progress bar is hidden both when a page is ready and on a fatal error; a blocked
        // navigation only shows a toast.
        webView.webViewClient = ExamWebViewClient(
            applicationContext,
            onPageReady = { binding.progressBar.visibility = View.GONE },
            onBlockedNavigation = { toast(getString(R.string.nav_blocked)) },
            onFatalError = { message ->
                binding.progressBar.visibility = View.GONE
                toast(message)
            },
        )
        // The keyboard's hide request clears the WebView's focus.
        binding.examKeyboard.attach(webView)
        binding.examKeyboard.listener = object : ExamKeyboardView.Listener {
            override fun onHideRequested() = webView.clearFocus()
        }

        // Both buttons do nothing at either end of the history.
        binding.btnBack.setOnClickListener { if (webView.canGoBack()) webView.goBack() }
        binding.btnForward.setOnClickListener { if (webView.canGoForward()) webView.goForward() }
        binding.btnReload.setOnClickListener {
            // Shown again here; the client's onPageReady or onFatalError hides it.
            binding.progressBar.visibility = View.VISIBLE
            webView.reload()
        }
        binding.btnSettings.setOnClickListener { startActivity(Intent(this, SettingsActivity::class.java)) }
        binding.btnExit.setOnClickListener { confirmExit() }
        // Back never leaves the exam: that is btnExit's job.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() { if (webView.canGoBack()) webView.goBack() }
        })

        // Set once now because ACTION_TIME_TICK only arrives on minute boundaries;
        // ACTION_BATTERY_CHANGED is sticky, so registering delivers the current battery state at
        // once.
        showTime()
        registerReceiver(statusReceiver, IntentFilter(Intent.ACTION_TIME_TICK).apply {
            addAction(Intent.ACTION_BATTERY_CHANGED)
        })
        // Loaded last, once the client and bridge are in place, so the first page already uses
        // them.
        webView.loadUrl(Prefs.getExamUrl(this))
    }

    override fun onDestroy() {
        if (::binding.isInitialized) unregisterReceiver(statusReceiver)
        super.onDestroy()
    }

    private fun showTime() {
        // 24-hour hours and minutes, such as 09:05.
        binding.statusTime.text = SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date())
    }

    private fun confirmExit() {
        // Cancel is shared by both forms of the dialog and only dismisses it.
        val builder = AlertDialog.Builder(this).setNegativeButton(android.R.string.cancel, null)
        // Without an admin password, a single OK ends the activity.
        if (!Prefs.hasAdminPassword(this)) {
            builder.setMessage(R.string.exit_confirm_simple)
                .setPositiveButton(android.R.string.ok) { _, _ -> finish() }
                .show()
            return
        }
        val code = EditText(this).apply {
            setHint(R.string.exit_hint)
            // The password variation masks the code as it is typed.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }
        val dialog = builder.setMessage(R.string.exit_confirm).setView(code)
            .setPositiveButton(android.R.string.ok, null)
            .show()
        // Set after show() so that a wrong code keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener {
            // Compared exactly as typed, with no trimming; a mismatch only shows a toast.
            if (code.text.toString() == Prefs.getExitCode(this)) finish() else toast(getString(R.string.exit_code_wrong))
        }
    }

    private fun toast(message: String) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
