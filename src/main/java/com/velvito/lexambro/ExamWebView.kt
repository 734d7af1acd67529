/*
 * Returning null from onCreateInputConnection leaves the system keyboard no connection to the
 * page, so any text the page receives must come from the app itself.
 */
package com.velvito.lexambro

import android.content.Context
import android.util.AttributeSet
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.webkit.WebView

/** The exam WebView: the page is typed into with ExamKeyboardView, so the system keyboard gets no input connection. */
class ExamWebView(context: Context, attrs: AttributeSet?) : WebView(context, attrs) {
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? = null
}
