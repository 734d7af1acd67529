/*
 * Draws an on-screen keyboard over a WebView and turns each key tap into JavaScript that edits the
 * page's active field. The keys are TextViews in four rows. renderRows clears and rebuilds them
 * whenever the shift or symbol mode changes. Each tap fires on ACTION_DOWN and calls insertText,
 * deleteBackward or pressEnter. Each of these picks its target from window.__examActiveInput or
 * the focused INPUT/TEXTAREA, then edits it inside the page. attach must be called first: until a
 * WebView is set, taps only notify the listener. The hide bar and button blur the field and tell
 * both the page bridge and the listener.
 */
package com.velvito.lexambro.keyboard

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import android.widget.LinearLayout
import android.widget.TextView
import com.velvito.lexambro.R

/**
 * Экранная клавиатура поверх WebView (overlay).
 *
 * Текст, Backspace и Enter передаются напрямую в активное поле страницы через JS.
 */
class ExamKeyboardView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    /**
     * onHideRequested runs last in the hide handler, after the view is gone and the blur script
     * has been sent. onKeyPressed runs before the WebView check, so it fires even when no WebView
     * is attached.
     */
    interface Listener {
        fun onHideRequested()
        /** Вызывается при каждом нажатии клавиши. */
        fun onKeyPressed() {}
    }

    /**
     * Null until attach is called; every JS action and the blur script are skipped while it is
     * null.
     */
    private var targetWebView: WebView? = null
    // 0 = строчные, 1 = заглавная на один символ, 2 = CapsLock (до следующего нажатия Shift)
    private var shiftMode = 0
    /**
     * Switched by the bottom-left key; entering symbol mode also resets shiftMode to 0.
     */
    private var symbolMode = false

    var listener: Listener? = null

    /**
     * The rows come from the inflated layout and are filled in code; row4 is the bottom row that
     * renderBottom rebuilds in both modes.
     */
    private val row1: LinearLayout
    private val row2: LinearLayout
    private val row3: LinearLayout
    private val row4: LinearLayout
    private val keyHideBar: View
    private val keyHide: TextView

    init {
        orientation = VERTICAL
        // Starts hidden; showKeyboard has to be called before any key can be seen or tapped.
        visibility = GONE
        // Overlay поглощает нажатия и не уводит фокус с WebView.
        isClickable = true
        isFocusable = false
        isFocusableInTouchMode = false
        descendantFocusability = FOCUS_BLOCK_DESCENDANTS
        // Returning true consumes touches on the overlay itself, such as on gaps and margins, so
        // they do not fall through to the WebView underneath; the keys handle their own touches.
        setOnTouchListener { _, _ -> true }
        // Inflating with attachToRoot true makes the rows children of this view, which the
        // findViewById calls below rely on.
        LayoutInflater.from(context).inflate(R.layout.exam_keyboard, this, true)

        row1 = findViewById(R.id.row1)
        row2 = findViewById(R.id.row2)
        row3 = findViewById(R.id.row3)
        row4 = findViewById(R.id.row4)
        keyHideBar = findViewById(R.id.keyHideBar)
        keyHide = findViewById(R.id.keyHide)

        // One listener serves both the bar and the button. It hides the view first, then runs the
        // blur script only if a WebView is attached, and notifies the listener in either case.
        val hide = View.OnClickListener {
            hideKeyboard()
            // Снимаем фокус с поля, сбрасываем активное поле и сообщаем мосту о потере фокуса.
            targetWebView?.evaluateJavascript(
                "(function(){\n" +
                    "  try {\n" +
                    "    var el = window.__examActiveInput || document.activeElement;\n" +
                    "    if(el && el.blur) el.blur();\n" +
                    "    window.__examActiveInput = null;\n" +
                    "    if(window.LexambroBridge) window.LexambroBridge.onInputBlur();\n" +
                    "  } catch(e){}\n" +
                    "})();",
                null,
            )
            listener?.onHideRequested()
        }
        keyHideBar.setOnClickListener(hide)
        keyHide.setOnClickListener(hide)

        // The first render uses the initial state: letters, lowercase.
        renderRows()
    }

    fun attach(webView: WebView) {
        targetWebView = webView
    }

    /**
     * The guards skip setting visibility when it already has the requested value.
     */
    fun showKeyboard() { if (visibility != VISIBLE) visibility = VISIBLE }
    fun hideKeyboard() { if (visibility != GONE) visibility = GONE }

    /**
     * Every row is emptied before refilling; without this, each mode change would append a second
     * set of keys. Key handlers call this through post, so it runs after the touch handler of the
     * tapped key has returned.
     */
    private fun renderRows() {
        row1.removeAllViews(); row2.removeAllViews(); row3.removeAllViews(); row4.removeAllViews()
        if (symbolMode) renderSymbols() else renderLetters()
        renderBottom()
    }

    private fun renderLetters() {
        for (k in listOf("q", "w", "e", "r", "t", "y", "u", "i", "o", "p")) addChar(row1, k)

        // Half-weight gaps on both ends give row 2 the same total weight as row 1 (0.5 + 9 + 0.5 =
        // 10), so its nine keys are centered and as wide as the keys above.
        addGap(row2, 0.5f)
        for (k in listOf("a", "s", "d", "f", "g", "h", "j", "k", "l")) addChar(row2, k)
        addGap(row2, 0.5f)

        // The label switches to the caps string only in mode 2; the highlighted background shows
        // in modes 1 and 2.
        addAction(row3, context.getString(if (shiftMode == 2) R.string.kb_shift_caps else R.string.kb_shift),
            1.45f, shiftOn = shiftMode > 0) {
            // Each tap steps 0 → 1 → 2 → 0: off, one capital, caps lock, off.
            shiftMode = when (shiftMode) { 0 -> 1; 1 -> 2; else -> 0 }
            // Цикл Shift: перерисовка откладывается через post.
            post { renderRows() }
        }
        for (k in listOf("z", "x", "c", "v", "b", "n", "m")) addChar(row3, k)
        addAction(row3, context.getString(R.string.kb_backspace), 1.45f) { deleteBackward() }
    }

    private fun renderSymbols() {
        // Symbol mode has no shift key; row 3 holds seven symbols plus a 1.5-weight backspace.
        for (d in listOf("1", "2", "3", "4", "5", "6", "7", "8", "9", "0")) addChar(row1, d)
        for (s in listOf("@", "#", "$", "%", "&", "-", "+", "(", ")", "/")) addChar(row2, s)
        for (s in listOf("*", "\"", "'", ":", ";", "!", "?")) addChar(row3, s)
        addAction(row3, context.getString(R.string.kb_backspace), 1.5f) { deleteBackward() }
    }

    private fun renderBottom() {
        // The bottom row's weights add up to 1.35 + 1 + 3.6 + 1 + 1.45 = 8.4, so space takes about
        // 43% of the width.
        addAction(row4, context.getString(if (symbolMode) R.string.kb_letters else R.string.kb_symbols),
            1.35f) {
            symbolMode = !symbolMode
            // Resetting shift here means that returning to letters always shows lowercase.
            if (symbolMode) shiftMode = 0
            // Отложенная перерисовка.
            post { renderRows() }
        }
        addChar(row4, ",", 1.0f)
        // letter = true gives the space bar the plain key background instead of the special one.
        addAction(row4, context.getString(R.string.kb_space), 3.6f, letter = true) { insertText(" ") }
        addChar(row4, ".", 1.0f)
        // ENTER — синтетический KeyboardEvent Enter в поле + фолбэк requestSubmit.
        addAction(row4, context.getString(R.string.kb_enter), 1.45f, enter = true) { pressEnter() }
    }

    private fun addGap(row: LinearLayout, weight: Float) {
        val gap = View(context)
        // Zero size with a weight: the gap only takes up horizontal share in the row.
        gap.layoutParams = LayoutParams(0, 0, weight)
        row.addView(gap)
    }

    private fun addChar(row: LinearLayout, raw: String, weight: Float = 1f) {
        // The output is fixed when the row is rendered, so the label and the inserted text always
        // match. With shiftMode 1, "q" shows and types "Q"; the comma, the period and symbol-mode
        // keys never change, because they are not letters or symbol mode is on.
        val out = if (!symbolMode && raw.length == 1 && raw[0].isLetter() && shiftMode > 0) raw.uppercase() else raw
        addAction(row, out, weight, letter = true) {
            insertText(out)
            // One-shot shift: after one capital letter in mode 1, the mode drops back to 0 and the
            // rows are redrawn in lowercase. Caps lock (mode 2) stays on.
            if (!symbolMode && raw.length == 1 && raw[0].isLetter() && shiftMode == 1) {
                shiftMode = 0
                post { renderRows() }
            }
        }
    }

    /**
     * Builds one key. Its width comes from its weight within the row; its height is a fixed 52dp.
     */
    private fun addAction(
        row: LinearLayout,
        label: String,
        weight: Float,
        letter: Boolean = false,
        shiftOn: Boolean = false,
        enter: Boolean = false,
        onTap: () -> Unit,
    ) {
        val key = TextView(context).apply {
            text = label
            gravity = Gravity.CENTER
            // Single-character letter keys get 20sp text; action keys and longer labels get 16sp.
            textSize = if (letter && label.length == 1) 20f else 16f
            isFocusable = false
            isFocusableInTouchMode = false
            // Звук клика отключён.
            isClickable = true
            isSoundEffectsEnabled = false
            setTextColor(context.getColor(if (enter) R.color.white else R.color.velvito_key_text))
            setBackgroundResource(
                when {
                    enter -> R.drawable.bg_key_enter
                    shiftOn -> R.drawable.bg_key_shift_on
                    letter -> R.drawable.bg_key
                    else -> R.drawable.bg_key_special
                }
            )
            // A width of 0 with a weight lets the LinearLayout split the row width in proportion
            // to the weights.
            layoutParams = LayoutParams(0, dp(52), weight).apply {
                setMargins(dp(3), dp(3), dp(3), dp(3))
            }
            // Нажатие срабатывает уже на ACTION_DOWN; состояние pressed ведётся вручную.
            setOnTouchListener { v, ev ->
                when (ev.actionMasked) {
                    MotionEvent.ACTION_DOWN -> {
                        v.isPressed = true
                        // Stops parent views from intercepting the rest of this gesture once the
                        // key is pressed.
                        v.parent?.requestDisallowInterceptTouchEvent(true)
                        // The action runs once per touch, on DOWN. Holding the key does not repeat
                        // it, and lifting the finger outside the key does not cancel it.
                        onTap()
                    }
                    MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.isPressed = false
                }
                // Every event is consumed, so the key receives the whole gesture; no click
                // listener is involved.
                true
            }
        }
        row.addView(key)
    }

    /**
     * ENTER: в <textarea> вставляет перевод строки; в остальных полях шлёт синтетические
     * keydown/keyup Enter и, если keydown не отменён, отправляет форму (requestSubmit/submit).
     * Поле берётся из __examActiveInput или document.activeElement.
     */
    private fun pressEnter() {
        listener?.onKeyPressed()
        val wv = targetWebView ?: return
        val js = """
            (function(){
              function pick(){
                var el = window.__examActiveInput;
                if(el && el.isConnected) return el;
                el = document.activeElement;
                if(el && (el.tagName||'').match(/INPUT|TEXTAREA/i)) return el;
                return null;
              }
              var el = pick();
              if(!el) return;
              try { el.focus(); } catch(e){}
              window.__examActiveInput = el;
              var tag = (el.tagName||'').toLowerCase();
              if(tag==='textarea'){
                var start = (typeof el.selectionStart==='number') ? el.selectionStart : (el.value||'').length;
                var end = (typeof el.selectionEnd==='number') ? el.selectionEnd : start;
                var v = el.value||'';
                var next = v.slice(0,start) + '\n' + v.slice(end);
                var desc = Object.getOwnPropertyDescriptor(window.HTMLTextAreaElement.prototype, 'value');
                if(desc && desc.set) desc.set.call(el, next); else el.value = next;
                try { el.selectionStart = el.selectionEnd = start+1; } catch(e){}
                try { el.dispatchEvent(new InputEvent('input',{bubbles:true,inputType:'insertLineBreak',data:'\n'})); }
                catch(e){ el.dispatchEvent(new Event('input',{bubbles:true})); }
                return;
              }
              var ev = new KeyboardEvent('keydown',{bubbles:true,cancelable:true,key:'Enter',code:'Enter',keyCode:13,which:13});
              var go = el.dispatchEvent(ev);
              el.dispatchEvent(new KeyboardEvent('keyup',{bubbles:true,key:'Enter',code:'Enter',keyCode:13,which:13}));
              var form = el.form;
              if(go && form){
                try { if(form.requestSubmit) form.requestSubmit(); else form.submit(); } catch(e){}
              }
            })();
        """.trimIndent()
        // In a textarea, the newline replaces the selection: "ab" with the caret at 1 becomes
        // "a\nb" with the caret at 2. In other fields, the keydown is cancelable. If a page
        // handler calls preventDefault, dispatchEvent returns false and the form is not submitted.
        wv.evaluateJavascript(js, null)
    }

    /**
     * Вставка текста в активное поле: value пишется через нативный сеттер прототипа,
     * затем шлются input, change и keyup. Для contentEditable — execCommand('insertText').
     * Фокус держится через __examActiveInput.
     */
    private fun insertText(text: String) {
        listener?.onKeyPressed()
        val wv = targetWebView ?: return
        // Backslashes are escaped first so that the backslashes added by the later replacements
        // are not doubled. Quotes and newlines are escaped so the text stays inside the
        // single-quoted JS literal below, and carriage returns are dropped.
        val safe = text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "")
        val js = """
            (function(){
              function pick(){
                var el = window.__examActiveInput;
                if(el && el.isConnected) return el;
                el = document.activeElement;
                if(el && (el.tagName||'').match(/INPUT|TEXTAREA/i)) return el;
                return null;
              }
              var el = pick();
              if(!el) return;
              try { el.focus(); } catch(e){}
              window.__examActiveInput = el;
              var tag = (el.tagName||'').toLowerCase();
              var text = '${safe}'.replace(/\\n/g,'\n');
              if(tag==='input' || tag==='textarea'){
                var start = (typeof el.selectionStart==='number') ? el.selectionStart : (el.value||'').length;
                var end = (typeof el.selectionEnd==='number') ? el.selectionEnd : start;
                var v = el.value||'';
                var next = v.slice(0,start) + text + v.slice(end);
                var proto = tag==='textarea' ? window.HTMLTextAreaElement.prototype : window.HTMLInputElement.prototype;
                var desc = Object.getOwnPropertyDescriptor(proto, 'value');
                if(desc && desc.set) desc.set.call(el, next); else el.value = next;
                var pos = start + text.length;
                try { el.selectionStart = el.selectionEnd = pos; } catch(e){}
                try {
                  el.dispatchEvent(new InputEvent('input',{bubbles:true,cancelable:true,inputType:'insertText',data:text}));
                } catch(e){
                  el.dispatchEvent(new Event('input',{bubbles:true}));
                }
                el.dispatchEvent(new Event('change',{bubbles:true}));
                el.dispatchEvent(new KeyboardEvent('keyup',{bubbles:true,key:text}));
              } else if (el.isContentEditable) {
                try { document.execCommand('insertText', false, text); } catch(e){}
              }
            })();
            """.trimIndent()
        // For input and textarea fields, the text replaces the selection and the caret moves past
        // it: "abc" with selection 1..2 and text "X" becomes "aXc" with the caret at 2. The value
        // is written through the element prototype's setter, followed by input, change and keyup
        // events. contentEditable elements use execCommand instead.
        wv.evaluateJavascript(js, null)
    }

    /**
     * Backspace: удаляет символ перед кареткой или выделенный фрагмент через нативный
     * сеттер value и шлёт InputEvent('deleteContentBackward') и change.
     * Для contentEditable — execCommand('delete').
     */
    private fun deleteBackward() {
        listener?.onKeyPressed()
        val wv = targetWebView ?: return
        val js = """
            (function(){
              function pick(){
                var el = window.__examActiveInput;
                if(el && el.isConnected) return el;
                el = document.activeElement;
                if(el && (el.tagName||'').match(/INPUT|TEXTAREA/i)) return el;
                return null;
              }
              var el = pick();
              if(!el) return;
              try { el.focus(); } catch(e){}
              window.__examActiveInput = el;
              var tag = (el.tagName||'').toLowerCase();
              if(tag==='input' || tag==='textarea'){
                var start = (typeof el.selectionStart==='number') ? el.selectionStart : (el.value||'').length;
                var end = (typeof el.selectionEnd==='number') ? el.selectionEnd : start;
                var v = el.value||'';
                var next = v;
                var pos = start;
                if(start===end && start>0){ next = v.slice(0,start-1)+v.slice(end); pos = start-1; }
                else if(start!==end){ next = v.slice(0,start)+v.slice(end); pos = start; }
                else return;
                var proto = tag==='textarea' ? window.HTMLTextAreaElement.prototype : window.HTMLInputElement.prototype;
                var desc = Object.getOwnPropertyDescriptor(proto, 'value');
                if(desc && desc.set) desc.set.call(el, next); else el.value = next;
                try { el.selectionStart = el.selectionEnd = pos; } catch(e){}
                try {
                  el.dispatchEvent(new InputEvent('input',{bubbles:true,cancelable:true,inputType:'deleteContentBackward'}));
                } catch(e){
                  el.dispatchEvent(new Event('input',{bubbles:true}));
                }
                el.dispatchEvent(new Event('change',{bubbles:true}));
              } else if (el.isContentEditable) {
                try { document.execCommand('delete'); } catch(e){}
              }
            })();
            """.trimIndent()
        // With a collapsed caret, one character before it is removed: "abc" with the caret at 2
        // becomes "ac", caret 1. A selection 0..2 leaves "c", caret 0. A caret at 0 with no
        // selection returns without changing the value or sending events.
        wv.evaluateJavascript(js, null)
    }

    /**
     * Converts dp to pixels and truncates: at density 2.75, 52dp becomes 143px and 3dp becomes
     * 8px.
     */
    private fun dp(v: Int) = (v * resources.displayMetrics.density).toInt()
}
