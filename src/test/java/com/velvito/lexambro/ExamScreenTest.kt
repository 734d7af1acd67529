/*
 * Robolectric tests of MainActivity started with an exam URL saved before each test. They cover
 * the redirect when no URL is saved, the WebView setup and client callbacks, host-limited
 * navigation, the toolbar and back handling, the bridge and on-screen keyboard, the status
 * broadcasts, and both exit dialogs. Keys are pressed with touch events, and the check reads the
 * last script the WebView evaluated, since each key reaches the page as JavaScript. Client
 * callbacks are called directly on the client the shadow holds.
 */
package com.velvito.lexambro

import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.BatteryManager
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.webkit.RenderProcessGoneDetail
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import com.velvito.lexambro.keyboard.ExamKeyboardView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast

/** Jobs 5 to 10: the exam screen as the app starts it, with a saved exam URL. */
@RunWith(RobolectricTestRunner::class)
class ExamScreenTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var activity: MainActivity
    private lateinit var webView: ExamWebView
    private lateinit var keyboard: ExamKeyboardView

    @Before
    fun start() {
        // Saved before setupActivity because onCreate reads the URL and would otherwise go to
        // settings.
        Prefs.setExamUrl(context, "http://exam.sch.id", sync = true)
        activity = Robolectric.setupActivity(MainActivity::class.java)
        webView = activity.findViewById(R.id.webView)
        keyboard = activity.findViewById(R.id.examKeyboard)
    }

    private fun <T : View> view(id: Int): T = activity.findViewById(id)

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun lastScript() = shadowOf(webView).lastEvaluatedJavascript

    /**
     * Keys are found by row id and child index, so these tests depend on the key order: row1
     * starts q, w; row3 starts with shift and has delete at 8; row4 has the layout switch at 0,
     * space at 2 and Enter at 4.
     */
    private fun key(row: Int, index: Int) = keyboard.findViewById<LinearLayout>(row).getChildAt(index) as TextView

    /** Touches a key as a finger does (the keys act on ACTION_DOWN) and returns the last script sent to the page. */
    private fun press(row: Int, index: Int): String {
        // Only ACTION_DOWN is sent, which is enough because the keys act on it.
        key(row, index).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0f, 0f, 0))
        // Runs posted work so that the script's evaluation is recorded before it is read.
        idle()
        return lastScript()
    }

    @Test
    fun withoutSavedUrlExamOpensSettings() {
        // Clears the URL saved in start() so that this new activity finds none.
        Prefs.setExamUrl(context, "", sync = true)
        val exam = Robolectric.setupActivity(MainActivity::class.java)
        assertTrue(exam.isFinishing)
        assertEquals(SettingsActivity::class.java.name, shadowOf(exam).nextStartedActivity.component?.className)
    }

    @Test
    @Suppress("DEPRECATION")
    fun savedUrlLoadsWithTokenAndProgress() {
        assertEquals("http://exam.sch.id", shadowOf(webView).lastLoadedUrl)
        assertTrue(webView.settings.javaScriptEnabled)
        assertTrue(webView.settings.userAgentString.endsWith(Prefs.USER_AGENT_TOKEN))
        val client = shadowOf(webView).webViewClient
        // Visible from the start until a page finishes.
        assertEquals(View.VISIBLE, view<View>(R.id.progressBar).visibility)
        client.onPageFinished(webView, "http://exam.sch.id")
        assertEquals(View.GONE, view<View>(R.id.progressBar).visibility)
        // The description given to the deprecated onReceivedError becomes the toast text.
        client.onReceivedError(webView, -2, "Gagal memuat halaman", "http://exam.sch.id")
        assertEquals("Gagal memuat halaman", ShadowToast.getTextOfLatestToast())
        // A renderer that the system kills for memory is handled, so the app is not killed with it.
        val killed = object : RenderProcessGoneDetail() {
            override fun didCrash() = false
            override fun rendererPriorityAtExit() = 0
        }
        assertTrue(client.onRenderProcessGone(webView, killed))
    }

    @Test
    @Suppress("DEPRECATION")
    fun navigationStaysOnExamHost() {
        val client = shadowOf(webView).webViewClient
        // False lets the WebView load it: same host in other case, another path.
        assertFalse(client.shouldOverrideUrlLoading(webView, "http://EXAM.sch.id/soal/2"))
        // True means the WebView does not load it; another host also shows nav_blocked.
        assertTrue(client.shouldOverrideUrlLoading(webView, "https://example.org/"))
        assertEquals(context.getString(R.string.nav_blocked), ShadowToast.getTextOfLatestToast())
        assertTrue(client.shouldOverrideUrlLoading(webView, "intent://exam.sch.id/#Intent;end"))
    }

    @Test
    fun toolbarAndBackActOnWebView() {
        // Two entries give back a page to return to and then forward a page to reach again.
        shadowOf(webView).pushEntryToHistory("http://exam.sch.id")
        shadowOf(webView).pushEntryToHistory("http://exam.sch.id/soal/2")
        view<View>(R.id.btnBack).performClick()
        assertEquals(1, shadowOf(webView).goBackInvocations)
        view<View>(R.id.btnForward).performClick()
        assertEquals(1, shadowOf(webView).goForwardInvocations)
        // Hides the progress bar first, so VISIBLE after reload shows the reload itself turned it
        // on.
        shadowOf(webView).webViewClient.onPageFinished(webView, "http://exam.sch.id")
        view<View>(R.id.btnReload).performClick()
        assertEquals(1, shadowOf(webView).reloadInvocations)
        assertEquals(View.VISIBLE, view<View>(R.id.progressBar).visibility)
        view<View>(R.id.btnSettings).performClick()
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        // With no history, back does nothing and the activity stays open.
        shadowOf(webView).setCanGoBack(false)
        activity.onBackPressedDispatcher.onBackPressed()
        assertFalse(activity.isFinishing)
    }

    @Test
    fun pageFocusShowsKeyboardAndKeysReachPage() {
        // Fetched by the name the activity registered and called by reflection, as a page script
        // would; idle() is needed because the methods post to the UI thread.
        val bridge = shadowOf(webView).getJavascriptInterface("LexambroBridge")
        bridge.javaClass.getMethod("onInputFocus").invoke(bridge)
        idle()
        assertEquals(View.VISIBLE, keyboard.visibility)

        assertTrue(press(R.id.row1, 0).contains("var text = 'q'"))
        // Shift: one capital, then lowercase again.
        press(R.id.row3, 0)
        assertTrue(press(R.id.row1, 0).contains("var text = 'Q'"))
        assertTrue(press(R.id.row1, 0).contains("var text = 'q'"))
        // Two presses: caps lock keeps capitals.
        press(R.id.row3, 0)
        press(R.id.row3, 0)
        assertEquals(context.getString(R.string.kb_shift_caps), key(R.id.row3, 0).text)
        press(R.id.row1, 1)
        assertTrue(press(R.id.row1, 1).contains("var text = 'W'"))

        // Delete, space and Enter each send their own script: a deleteContentBackward input, a
        // space as text, an Enter key event.
        assertTrue(press(R.id.row3, 8).contains("deleteContentBackward"))
        assertTrue(press(R.id.row4, 2).contains("var text = ' '"))
        assertTrue(press(R.id.row4, 4).contains("key:'Enter'"))
        // The first key of row4 switches layouts, so the first key of row1 then shows a digit.
        press(R.id.row4, 0)
        assertEquals("1", key(R.id.row1, 0).text)

        bridge.javaClass.getMethod("onInputBlur").invoke(bridge)
        idle()
        assertEquals(View.GONE, keyboard.visibility)
    }

    @Test
    fun hideKeyHidesKeyboardAndBlursField() {
        // performClick is used here because the hide key acts on a click; hiding also sends an
        // onInputBlur script to the page.
        keyboard.showKeyboard()
        keyboard.findViewById<View>(R.id.keyHide).performClick()
        assertEquals(View.GONE, keyboard.visibility)
        assertTrue(lastScript().contains("onInputBlur"))
    }

    @Test
    fun batteryBroadcastShowsLevel() {
        // 21 out of 50 becomes 21 * 100 / 50 = 42 percent in both the label and the meter.
        context.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED)
            .putExtra(BatteryManager.EXTRA_LEVEL, 21).putExtra(BatteryManager.EXTRA_SCALE, 50))
        idle()
        assertEquals("42%", view<TextView>(R.id.statusBattery).text.toString())
        assertEquals(42, view<BatteryMeterView>(R.id.batteryMeter).level)
        assertTrue(view<TextView>(R.id.statusTime).text.matches(Regex("\\d\\d:\\d\\d")))
    }

    @Test
    fun exitWithoutCodeFinishesOnYes() {
        view<View>(R.id.btnExit).performClick()
        // With no exit code set, OK alone ends the activity; idle() lets the dialog's click
        // handling run.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertTrue(activity.isFinishing)
    }

    @Test
    fun exitWithCodeNeedsTheRightCode() {
        // A code other than the default makes the dialog ask for it.
        Prefs.setExitCode(context, "rahasia")
        view<View>(R.id.btnExit).performClick()
        val dialog: AlertDialog = ShadowAlertDialog.getLatestAlertDialog()
        // The view set on the dialog is the code field.
        val code = shadowOf(dialog).view as EditText
        code.setText("salah")
        // A wrong code leaves the dialog open, so the same dialog is tried again with the right
        // code.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertEquals(context.getString(R.string.exit_code_wrong), ShadowToast.getTextOfLatestToast())
        assertFalse(activity.isFinishing)
        code.setText("rahasia")
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        assertTrue(activity.isFinishing)
    }
}
