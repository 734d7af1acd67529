/*
 * Edits the saved exam URL. The field starts with the stored value and can be filled by typing,
 * from either example chip, or from a scanned QR code. Save accepts only what Prefs.isValidExamUrl
 * passes, stores it, and starts MainActivity with FLAG_ACTIVITY_CLEAR_TOP, which clears anything
 * above an existing MainActivity in the task. It then finishes.
 */
package com.velvito.lexambro

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.ScanContract
import com.journeyapps.barcodescanner.ScanOptions
import com.velvito.lexambro.databinding.ActivitySettingsBinding

class SettingsActivity : AppCompatActivity() {
    private lateinit var binding: ActivitySettingsBinding

    /**
     * Registered while the activity is constructed, as the Activity Result API requires; a
     * cancelled scan has null contents and is ignored.
     */
    private val scanQr = registerForActivityResult(ScanContract()) { result ->
        val raw = result.contents ?: return@registerForActivityResult
        val url = Prefs.extractUrlFromQr(raw)
        if (url == null) {
            toast(R.string.qr_invalid)
        } else {
            binding.inputUrl.setText(url)
            toast(R.string.qr_ok)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingsBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // An empty field when no URL has been saved yet.
        binding.inputUrl.setText(Prefs.getExamUrl(this))
        binding.exampleDomain.text = Prefs.EXAMPLE_URL_DOMAIN
        binding.exampleIp.text = Prefs.EXAMPLE_URL_IP
        binding.exampleDomain.setOnClickListener { binding.inputUrl.setText(Prefs.EXAMPLE_URL_DOMAIN) }
        binding.exampleIp.setOnClickListener { binding.inputUrl.setText(Prefs.EXAMPLE_URL_IP) }
        binding.btnSave.setOnClickListener { save() }
        binding.btnScanQr.setOnClickListener {
            // Scans with PortraitCaptureActivity, QR codes only.
            scanQr.launch(
                ScanOptions()
                    .setCaptureActivity(PortraitCaptureActivity::class.java)
                    .setDesiredBarcodeFormats(ScanOptions.QR_CODE)
                    .setPrompt(getString(R.string.scan_qr_prompt))
            )
        }
    }

    private fun save() {
        val input = binding.inputUrl.text.toString()
        if (!Prefs.isValidExamUrl(input)) {
            toast(R.string.url_invalid)
            return
        }
        Prefs.setExamUrl(this, input, sync = true)
        toast(R.string.url_saved)
        startActivity(Intent(this, MainActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))
        finish()
    }

    private fun toast(message: Int) = Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
}
