/*
 * Tests Prefs directly: URL normalising and validation, taking a URL out of QR text, the exit code
 * rules, the boolean flags, isVelvitoServer against a local HTTP server, and ExamHostPolicy
 * reading the saved URL. Values go through the Robolectric application, which starts empty in each
 * test.
 */
package com.velvito.lexambro

import android.net.Uri
import com.sun.net.httpserver.HttpServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.net.InetSocketAddress

/** Job 11: a caller's calls on Prefs, and the host rule that reads the saved URL. */
@RunWith(RobolectricTestRunner::class)
class PrefsTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun urlsAreNormalisedAndValidated() {
        assertEquals("http://exam.sch.id", Prefs.normalizeUrl(" exam.sch.id "))
        assertTrue(Prefs.isValidExamUrl("exam.sch.id"))
        assertTrue(Prefs.isValidExamUrl("https://exam.sch.id/ujian"))
        // Only http and https with a host pass; an empty string fails.
        assertFalse(Prefs.isValidExamUrl("ftp://exam.sch.id"))
        assertFalse(Prefs.isValidExamUrl("http://"))
        assertFalse(Prefs.isValidExamUrl(""))
    }

    @Test
    fun qrTextGivesUrlOrNull() {
        assertEquals("http://exam.sch.id", Prefs.extractUrlFromQr("exam.sch.id"))
        // The URL is kept with its query, and the words around it are dropped.
        assertEquals("https://exam.sch.id/login?k=1", Prefs.extractUrlFromQr("Ujian: https://exam.sch.id/login?k=1 ok"))
        assertNull(Prefs.extractUrlFromQr("tidak ada alamat"))
        // Blank text gives null rather than an empty URL.
        assertNull(Prefs.extractUrlFromQr(" "))
    }

    @Test
    fun exitCodeIgnoresOldDefault() {
        assertFalse(Prefs.hasAdminPassword(context))
        // Storing DEFAULT_EXIT_CODE still counts as no admin password, as does an empty code
        // later.
        Prefs.setExitCode(context, Prefs.DEFAULT_EXIT_CODE)
        assertFalse(Prefs.hasAdminPassword(context))
        // Stored trimmed.
        Prefs.setExitCode(context, " 1234 ")
        assertEquals("1234", Prefs.getExitCode(context))
        Prefs.setExitCode(context, "")
        assertFalse(Prefs.hasAdminPassword(context))
    }

    @Test
    fun flagsReadBackWhatWasSet() {
        // sync is passed only on the first call; every flag still reads back within the same test.
        Prefs.setExamActive(context, true, sync = true)
        Prefs.setLockSetupDone(context, true)
        Prefs.setLockPaused(context, true)
        assertTrue(Prefs.isExamActive(context) && Prefs.isLockSetupDone(context) && Prefs.isLockPaused(context))
        Prefs.setExamActive(context, false)
        assertFalse(Prefs.isExamActive(context))
    }

    @Test
    fun velvitoServerIsProbedBesideTheUrl() {
        // Port 0 lets the system pick a free port, read back from server.address.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/") { exchange ->
            val body = when (exchange.requestURI.path) {
                "/ujian/manifest.webmanifest" -> """{"short_name":"Velvito","start_url":"/ujian/"}"""
                "/lain/manifest.webmanifest" -> """{"short_name":"Lain","start_url":"/"}"""
                else -> null
            }?.toByteArray()
            // Paths other than the two manifests get 404; a length of -1 means no response body is
            // sent.
            exchange.sendResponseHeaders(if (body == null) 404 else 200, body?.size?.toLong() ?: -1)
            body?.let { exchange.responseBody.write(it) }
            // Closing ends the exchange so the client's request completes.
            exchange.close()
        }
        server.start()
        try {
            val origin = "http://127.0.0.1:${server.address.port}"
            // Accepted from /ujian, a file in it and a path below it, all served by the one
            // manifest under /ujian; /lain is served a manifest with other values and /kosong gets
            // 404, and both are refused.
            assertTrue(Prefs.isVelvitoServer("$origin/ujian"))
            assertTrue(Prefs.isVelvitoServer("$origin/ujian/index.php"))
            assertTrue(Prefs.isVelvitoServer("$origin/ujian/login"))
            assertFalse(Prefs.isVelvitoServer("$origin/lain"))
            assertFalse(Prefs.isVelvitoServer("$origin/kosong"))
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            server.stop(0)
        }
    }

    @Test
    fun hostPolicyAllowsOnlyTheSavedHost() {
        // Before any URL is saved, no host is allowed.
        assertFalse(ExamHostPolicy.isAllowed(context, Uri.parse("http://exam.sch.id/")))
        Prefs.setExamUrl(context, "exam.sch.id", sync = true)
        // A different scheme and host case are still allowed.
        assertTrue(ExamHostPolicy.isAllowed(context, Uri.parse("https://Exam.Sch.Id/soal")))
        // A host that only begins with the saved host is refused.
        assertFalse(ExamHostPolicy.isAllowed(context, Uri.parse("http://exam.sch.id.example.org/")))
    }
}
