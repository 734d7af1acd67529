/*
 * Robolectric tests of app start and the settings screen: launching through the manifest's
 * launcher entry, saving a typed URL, the example chip, and the QR scan result. Each test drives
 * real activities and reads back which activity they started and the latest toast. Scanner results
 * are handed in with receiveResult, so no camera or scanner screen runs.
 */
package com.velvito.lexambro

import android.app.Activity
import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Looper
import android.widget.EditText
import com.google.zxing.client.android.Intents
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** Jobs 1 to 4: the launcher, and the exam URL set on the settings screen. */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    /**
     * The same application Prefs writes to, so values stored here are what the activities read.
     */
    private val context = RuntimeEnvironment.getApplication()

    /** Starts the launcher activity from the manifest, as Android does, and returns where the splash leads. */
    private fun launch(): String? {
        // Resolving the launcher intent follows the manifest rather than naming SplashActivity; if
        // no launcher is declared, the !! fails the test.
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.packageName)
        val info = context.packageManager.resolveActivity(intent, 0)!!.activityInfo
        @Suppress("UNCHECKED_CAST")
        val splash = Robolectric.buildActivity(Class.forName(info.name) as Class<Activity>, intent).setup().get()
        // Two seconds of virtual time passes the 1200 ms delay, so the posted task has run by the
        // assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        assertTrue(splash.isFinishing)
        // Null when nothing was started.
        return shadowOf(splash).nextStartedActivity?.component?.className
    }

    @Test
    fun launcherShowsSplashThenSettingsOrExam() {
        // Robolectric gives each test a fresh application, so no URL is saved on the first launch.
        assertEquals(SettingsActivity::class.java.name, launch())
        Prefs.setExamUrl(context, "http://exam.sch.id", sync = true)
        assertEquals(MainActivity::class.java.name, launch())
    }

    @Test
    fun savingTypedUrlStoresItNormalisedAndOpensExam() {
        val settings = Robolectric.setupActivity(SettingsActivity::class.java)
        val input = settings.findViewById<EditText>(R.id.inputUrl)
        // Empty input: the invalid toast shows, nothing is stored and nothing is started.
        input.setText("")
        settings.findViewById<android.view.View>(R.id.btnSave).performClick()
        assertEquals(context.getString(R.string.url_invalid), ShadowToast.getTextOfLatestToast())
        assertEquals("", Prefs.getExamUrl(context))
        assertNull(shadowOf(settings).nextStartedActivity)

        input.setText(" exam.sch.id ")
        settings.findViewById<android.view.View>(R.id.btnSave).performClick()
        assertEquals(context.getString(R.string.url_saved), ShadowToast.getTextOfLatestToast())
        assertEquals("http://exam.sch.id", Prefs.getExamUrl(context))
        assertEquals(MainActivity::class.java.name, shadowOf(settings).nextStartedActivity.component?.className)
    }

    @Test
    fun exampleChipFillsUrl() {
        val settings = Robolectric.setupActivity(SettingsActivity::class.java)
        // Clicking the chip copies Prefs.EXAMPLE_URL_IP into the field unchanged.
        settings.findViewById<android.view.View>(R.id.exampleIp).performClick()
        assertEquals(Prefs.EXAMPLE_URL_IP, settings.findViewById<EditText>(R.id.inputUrl).text.toString())
    }

    @Test
    fun scannedQrFillsUrlOrIsRefused() {
        val settings = Robolectric.setupActivity(SettingsActivity::class.java)
        val input = settings.findViewById<EditText>(R.id.inputUrl)
        settings.findViewById<android.view.View>(R.id.btnScanQr).performClick()
        // The scanner intent is captured instead of being launched.
        val scan = shadowOf(settings).nextStartedActivityForResult.intent
        assertEquals(PortraitCaptureActivity::class.java.name, scan.component?.className)
        // The prompt set on ScanOptions travels as the PROMPT_MESSAGE extra.
        assertEquals(context.getString(R.string.scan_qr_prompt), scan.getStringExtra(Intents.Scan.PROMPT_MESSAGE))
        // The portrait orientation comes from the manifest entry for PortraitCaptureActivity.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
            context.packageManager.getActivityInfo(scan.component!!, 0).screenOrientation)

        // The camera is not here: the scanner's result is handed back as the scanner would.
        shadowOf(settings).receiveResult(scan, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "Ujian: https://exam.sch.id/login"))
        // Only the URL is taken from the surrounding text.
        assertEquals("https://exam.sch.id/login", input.text.toString())
        assertEquals(context.getString(R.string.qr_ok), ShadowToast.getTextOfLatestToast())

        // A second scan whose text holds no URL leaves the field as it was and shows qr_invalid.
        settings.findViewById<android.view.View>(R.id.btnScanQr).performClick()
        shadowOf(settings).receiveResult(shadowOf(settings).nextStartedActivityForResult.intent, Activity.RESULT_OK,
            Intent().putExtra(Intents.Scan.RESULT, "bukan url"))
        assertEquals("https://exam.sch.id/login", input.text.toString())
        assertEquals(context.getString(R.string.qr_invalid), ShadowToast.getTextOfLatestToast())
    }
}
