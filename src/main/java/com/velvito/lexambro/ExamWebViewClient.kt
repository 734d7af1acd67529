/*
 * Filters the exam WebView's navigations, reports its load failures and renderer loss, and injects
 * page scripts that control copy, paste and the keyboard. Each navigation goes through handleUrl,
 * which lets http and https through only when ExamHostPolicy allows the host. Refused hosts go to
 * onBlockedNavigation. Main-frame errors and renderer loss go to onFatalError. When a page starts,
 * a script clears window.__examActiveInput and reports a blur to LexambroBridge. When it finishes,
 * a larger script hardens editable fields and reports focus changes before onPageReady is invoked.
 * Both scripts share window.__examActiveInput.
 */
package com.velvito.lexambro

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

/**
 * All three callbacks are optional; a null callback means that event is silently dropped.
 */
class ExamWebViewClient(
    private val appContext: Context,
    private val onPageReady: (() -> Unit)? = null,
    private val onBlockedNavigation: ((String) -> Unit)? = null,
    private val onFatalError: ((String) -> Unit)? = null,
) : WebViewClient() {

    override fun shouldOverrideUrlLoading(
        view: WebView,
        request: WebResourceRequest,
    ): Boolean {
        // A request without a URL is cancelled. handleUrl returns true for "allow", so its result
        // is negated because WebViewClient treats true as "cancel".
        val uri = request.url ?: return true
        return !handleUrl(uri)
    }

    @Deprecated("Deprecated in Java")
    override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
        return !handleUrl(Uri.parse(url))
    }

    /**
     * Returns true when the WebView may load the URI and false to cancel it. Example: "mailto:a@b"
     * has scheme "mailto", fails the http/https test and is cancelled without calling
     * onBlockedNavigation. An empty scheme, "javascript" and "about" are let through unchanged.
     */
    private fun handleUrl(uri: Uri): Boolean {
        val scheme = uri.scheme?.lowercase().orEmpty()
        if (scheme.isEmpty() || scheme == "javascript" || scheme == "about") {
            return true
        }

        if (scheme != "http" && scheme != "https") {
            return false
        }
        // Skip anchor-only navigations (tanpa host, hanya fragment)
        if (uri.host.isNullOrBlank() && !uri.fragment.isNullOrBlank()) return true

        // This is the only path that calls onBlockedNavigation, so only http/https URLs refused by
        // the host policy reach that callback.
        if (!ExamHostPolicy.isAllowed(appContext, uri)) {
            onBlockedNavigation?.invoke(uri.toString())
            return false
        }

        return true
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        // The reset script guards on window.LexambroBridge and swallows its own errors, so pages
        // without the bridge only clear the stored input.
        super.onPageStarted(view, url, favicon)
        // Reset state input & keyboard saat halaman baru mulai dimuat
        view?.evaluateJavascript(
            """(function(){
  try {
    window.__examActiveInput = null;
    if(window.LexambroBridge) window.LexambroBridge.onInputBlur();
  } catch(e){}
})();""".trimIndent(),
            null,
        )
    }

    override fun onReceivedError(
        view: WebView,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(view, request, error)
        // Only main-frame failures are reported, so a failing image, script or iframe does not
        // trigger onFatalError. A missing description falls back to a fixed message.
        if (request?.isForMainFrame == true) {
            onFatalError?.invoke(error?.description?.toString() ?: "Gagal memuat halaman")
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onReceivedError(
        view: WebView,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        super.onReceivedError(view, errorCode, description, failingUrl)
        // The legacy overload reports every error it receives, with no frame check.
        onFatalError?.invoke(description ?: "Gagal memuat halaman")
    }

    override fun onRenderProcessGone(
        view: WebView,
        detail: RenderProcessGoneDetail?,
    ): Boolean {
        // Both branches return true, which tells WebView the app handled the renderer loss instead
        // of being killed with it. The affected WebView cannot be reused after this.
        if (detail?.didCrash() == true) {
            onFatalError?.invoke("WebView crash — muat ulang")
            return true
        }
        // Renderer dihentikan sistem (memori): ditangani juga agar aplikasi tidak ikut dimatikan
        onFatalError?.invoke("WebView dihentikan sistem — muat ulang")
        return true
    }

    /**
     * Runs after every finished load, including loads in iframes, so the script must be safe to
     * run many times. onPageReady is invoked right after the script is queued. evaluateJavascript
     * is asynchronous, so the script may not have finished by then.
     */
    override fun onPageFinished(view: WebView, url: String?) {
        // In the script, window.__examKbBound makes the listeners attach only once per window.
        // isEditable accepts textarea, the listed input types and contenteditable elements.
        // setKeyboard waits 80 ms and cancels any pending call, so only the last request in a
        // burst takes effect. _lastShow makes onInputFocus and onInputBlur fire only when the
        // state actually changes. focusout waits 120 ms so activeElement can settle, and it keeps
        // the keyboard up while the remembered input is still attached. After a drag, the keyboard
        // closes only if no editable element has focus. At the end, an already-focused field is
        // reported directly, bypassing the debounce.
        super.onPageFinished(view, url)
        // Matikan autocorrect/autocapitalize pada input dan pasang handler keyboard, copy-paste
        view.evaluateJavascript(
            """(function(){
  try {
    document.documentElement.setAttribute('translate','no');
    if (document.body) document.body.setAttribute('translate','no');

    function isEditable(el){
      if(!el || el===document || el===document.body || el===document.documentElement) return false;
      var tag = (el.tagName||'').toLowerCase();
      if(tag==='textarea') return true;
      if(tag==='input'){
        var t = (el.type||'text').toLowerCase();
        // type kosong / text / tanpa type (username LMS) ikut diizinkan
        if(!t || t==='text' || t==='search' || t==='email' || t==='url' ||
           t==='tel' || t==='password' || t==='number') return true;
        return false;
      }
      return !!(el.isContentEditable || (el.getAttribute && el.getAttribute('contenteditable')==='true'));
    }

    function hardenInput(el){
      if(!isEditable(el)) return;
      try {
        // Jangan pakai inputmode=none — beberapa OEM gagal fokus/ketik
        el.setAttribute('inputmode','text');
        el.setAttribute('autocapitalize','off');
        el.setAttribute('autocorrect','off');
        el.setAttribute('spellcheck','false');
        el.style.webkitUserSelect = 'text';
        el.style.userSelect = 'text';
      } catch(err){}
    }

    if(!window.__examKbBound){
      window.__examKbBound = true;

      document.addEventListener('contextmenu', function(e){ e.preventDefault(); }, true);
      document.addEventListener('copy', function(e){ e.preventDefault(); }, true);
      document.addEventListener('cut', function(e){ e.preventDefault(); }, true);
      document.addEventListener('paste', function(e){ e.preventDefault(); }, true);
      document.addEventListener('dragstart', function(e){ e.preventDefault(); }, true);
      document.addEventListener('selectstart', function(e){
        if(!isEditable(e.target)) e.preventDefault();
      }, true);

      var _kbTimer = null;
      var _lastShow = false;
      function setKeyboard(show, el){
        if(!window.LexambroBridge) return;
        if(_kbTimer) clearTimeout(_kbTimer);
        _kbTimer = setTimeout(function(){
          if(show){
            if(!isEditable(el)) return;
            hardenInput(el);
            window.__examActiveInput = el;
            if(!_lastShow){
              _lastShow = true;
              window.LexambroBridge.onInputFocus();
            }
          } else {
            if(_lastShow){
              _lastShow = false;
              window.LexambroBridge.onInputBlur();
            }
          }
        }, 80);
      }

      document.addEventListener('focusin', function(e){
        if(isEditable(e.target)){
          window.__examActiveInput = e.target;
          setKeyboard(true, e.target);
        }
      }, true);

      document.addEventListener('focusout', function(){
        setTimeout(function(){
          var ae = document.activeElement;
          if(isEditable(ae)){
            window.__examActiveInput = ae;
            setKeyboard(true, ae);
            return;
          }
          var kept = window.__examActiveInput;
          if(kept && kept.isConnected && isEditable(kept)){
            setKeyboard(true, kept);
            return;
          }
          setKeyboard(false, null);
        }, 120);
      }, true);

      var moved = false;
      document.addEventListener('touchstart', function(){ moved = false; }, {passive:true, capture:true});
      document.addEventListener('touchmove', function(){ moved = true; }, {passive:true, capture:true});
      document.addEventListener('touchend', function(e){
        if(moved){
          if(!isEditable(document.activeElement)) setKeyboard(false, null);
          return;
        }
        if(isEditable(e.target)){
          window.__examActiveInput = e.target;
          setKeyboard(true, e.target);
          return;
        }
        // Tap di luar field: tutup keyboard
        if(isEditable(document.activeElement)){
          try { document.activeElement.blur(); } catch(err){}
        }
        window.__examActiveInput = null;
        setKeyboard(false, null);
      }, false);
    }

    document.querySelectorAll('input,textarea').forEach(hardenInput);
    // Jangan hapus field yang sedang diketik. onPageFinished juga jalan untuk iframe,
    // dan itu yang membuat ketikan kadang hilang sampai halaman diam.
    var ae = document.activeElement;
    if(isEditable(ae)){
      window.__examActiveInput = ae;
      if(window.LexambroBridge) window.LexambroBridge.onInputFocus();
    }
  } catch(e){}
})();""".trimIndent(),
            null,
        )
        // The page scripts above are queued but may not have run yet when this is called.
        onPageReady?.invoke()
    }
}
