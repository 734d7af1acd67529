/*
 * Allows a URI only when its host equals the saved exam URL's host, ignoring case; while the saved
 * URL is invalid, nothing is allowed.
 */
package com.velvito.lexambro

import android.content.Context
import android.net.Uri

/** Keeps the exam WebView on the host of the saved exam URL. */
object ExamHostPolicy {
    fun isAllowed(context: Context, uri: Uri): Boolean {
        val examUrl = Prefs.getExamUrl(context)
        if (!Prefs.isValidExamUrl(examUrl)) return false
        return uri.host.equals(Uri.parse(examUrl).host, ignoreCase = true)
    }
}
