/*
 * Stores the exam settings in one private SharedPreferences file, and validates and probes exam
 * URLs. Every accessor opens the file through prefs(). Setters that take sync use commit, which
 * writes before returning; otherwise they use apply, which writes in the background. URLs are
 * given a default http scheme by normalizeUrl before they are saved or checked. isValidExamUrl
 * gates hasExamUrl, QR extraction and the probe list. isVelvitoServer blocks on network I/O, so it
 * must be called off the main thread.
 */
package com.velvito.lexambro

import android.content.Context
import java.net.HttpURLConnection
import java.net.URI
import java.net.URL

object Prefs {
    private const val NAME = "lexambro_prefs"
    private const val KEY_EXAM_URL = "exam_url"
    private const val KEY_EXIT_CODE = "exit_code"
    private const val KEY_EXAM_ACTIVE = "exam_active"
    private const val KEY_LOCK_SETUP_DONE = "lock_setup_done"
    private const val KEY_LOCK_PAUSED = "lock_paused"
    const val DEFAULT_EXIT_CODE = "lexambro2026"
    const val USER_AGENT_TOKEN = "Lexambro/1.0"
    const val EXAMPLE_URL_DOMAIN = "https://namasekolah.sch.id"
    const val EXAMPLE_URL_IP = "http://192.168.1.10"

    private fun prefs(context: Context) =
        context.getSharedPreferences(NAME, Context.MODE_PRIVATE)

    /**
     * Returns the stored URL trimmed, or an empty string when none is saved.
     */
    fun getExamUrl(context: Context): String =
        prefs(context).getString(KEY_EXAM_URL, "")?.trim().orEmpty()

    /**
     * Because the stored value is validated again here, a saved but malformed URL counts as
     * absent.
     */
    fun hasExamUrl(context: Context): Boolean = isValidExamUrl(getExamUrl(context))

    fun setExamUrl(context: Context, url: String, sync: Boolean = false) {
        val normalized = normalizeUrl(url)
        val editor = prefs(context).edit().putString(KEY_EXAM_URL, normalized)
        if (sync) editor.commit() else editor.apply()
    }

    fun getExitCode(context: Context): String {
        val stored = prefs(context).getString(KEY_EXIT_CODE, "")?.trim().orEmpty()
        // Kode default lama dianggap belum ada password
        if (stored.isEmpty() || stored == DEFAULT_EXIT_CODE) return ""
        return stored
    }

    /**
     * An empty code and the default code both read as "no password" through getExitCode.
     */
    fun hasAdminPassword(context: Context): Boolean = getExitCode(context).isNotEmpty()

    fun setExitCode(context: Context, code: String) {
        val trimmed = code.trim()
        val editor = prefs(context).edit()
        // Saving an empty code or the default code removes the key, so getExitCode returns empty
        // afterward. The write always uses apply.
        if (trimmed.isEmpty() || trimmed == DEFAULT_EXIT_CODE) {
            editor.remove(KEY_EXIT_CODE)
        } else {
            editor.putString(KEY_EXIT_CODE, trimmed)
        }
        editor.apply()
    }

    fun isExamActive(context: Context): Boolean =
        prefs(context).getBoolean(KEY_EXAM_ACTIVE, false)

    fun setExamActive(context: Context, active: Boolean, sync: Boolean = false) {
        val editor = prefs(context).edit().putBoolean(KEY_EXAM_ACTIVE, active)
        if (sync) editor.commit() else editor.apply()
    }

    fun isLockSetupDone(context: Context): Boolean =
        prefs(context).getBoolean(KEY_LOCK_SETUP_DONE, false)

    fun setLockSetupDone(context: Context, done: Boolean) {
        prefs(context).edit().putBoolean(KEY_LOCK_SETUP_DONE, done).apply()
    }

    fun isLockPaused(context: Context): Boolean =
        prefs(context).getBoolean(KEY_LOCK_PAUSED, false)

    fun setLockPaused(context: Context, paused: Boolean, sync: Boolean = false) {
        val editor = prefs(context).edit().putBoolean(KEY_LOCK_PAUSED, paused)
        if (sync) editor.commit() else editor.apply()
    }

    fun isValidExamUrl(url: String): Boolean {
        val normalized = normalizeUrl(url)
        if (normalized.length < 8) return false
        return try {
            val uri = URI(normalized)
            val scheme = uri.scheme?.lowercase().orEmpty()
            if (scheme != "http" && scheme != "https") return false
            !uri.host.isNullOrBlank()
        } catch (_: Exception) {
            false
        }
    }

    /**
     * Delegates unchanged, so plain http URLs are accepted as well.
     */
    fun isValidHttpsUrl(url: String): Boolean = isValidExamUrl(url)

    /**
     * Tries each probe URL in order, with 8-second connect and read timeouts, and follows
     * redirects. A non-2xx status or any exception moves on to the next URL. An invalid URL yields
     * no probes and returns false.
     */
    fun isVelvitoServer(url: String): Boolean {
        val normalized = normalizeUrl(url)
        for (probeUrl in velvitoProbeUrls(normalized)) {
            var connection: HttpURLConnection? = null
            try {
                connection = (URL(probeUrl).openConnection() as HttpURLConnection).apply {
                    connectTimeout = 8000
                    readTimeout = 8000
                    instanceFollowRedirects = true
                    setRequestProperty("User-Agent", "Mozilla/5.0 $USER_AGENT_TOKEN")
                }
                val code = connection.responseCode
                if (code !in 200..299) continue

                // Reads until the buffer is full or the stream ends, because a single read may
                // return fewer bytes. At most 8192 bytes are decoded and then lowercased for the
                // marker check.
                val body = connection.inputStream.use { input ->
                    val buffer = ByteArray(8192)
                    var read = 0
                    while (read < buffer.size) {
                        val n = input.read(buffer, read, buffer.size - read)
                        if (n < 0) break
                        read += n
                    }
                    if (read <= 0) "" else String(buffer, 0, read, Charsets.UTF_8)
                }.lowercase()

                if (body.contains("\"short_name\"") &&
                    body.contains("velvito") &&
                    body.contains("start_url")
                ) {
                    return true
                }
            } catch (_: Exception) {
            } finally {
                connection?.disconnect()
            }
        }
        return false
    }

    private fun velvitoProbeUrls(normalizedUrl: String): List<String> {
        if (!isValidExamUrl(normalizedUrl)) return emptyList()
        val uri = URI(normalizedUrl)
        var path = uri.rawPath.orEmpty()
        if (path.endsWith("/index.php", ignoreCase = true)) {
            path = path.dropLast("/index.php".length)
        }
        path = path.trimEnd('/')

        val origin = "${uri.scheme}://${uri.authority}"
        val urls = mutableListOf("$origin$path/manifest.webmanifest")
        val parent = path.lastIndexOf('/')
        if (parent > 0) {
            urls.add("$origin${path.substring(0, parent)}/manifest.webmanifest")
        }
        return urls
    }

    fun normalizeUrl(url: String): String {
        val trimmed = url.trim()
        if (trimmed.isEmpty()) return trimmed
        val withScheme = when {
            trimmed.contains("://") -> trimmed
            else -> "http://$trimmed"
        }
        return withScheme
    }

    fun extractUrlFromQr(raw: String): String? {
        val trimmed = raw.trim()
        if (trimmed.isEmpty()) return null
        if (isValidExamUrl(trimmed)) return normalizeUrl(trimmed)

        val httpRegex = Regex("https?://[^\\s<>\"']+", RegexOption.IGNORE_CASE)
        val found = httpRegex.find(trimmed)?.value?.trimEnd('.', ',', ';', ':', '!', '?', ')')
        if (found != null && isValidExamUrl(found)) return normalizeUrl(found)
        return null
    }
}
