/*
 * Draws a battery gauge that repaints whenever level is set: a white outline, then a white bar
 * whose width grows with level.
 */
package com.velvito.lexambro

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View

/** Battery level 0..100 as a filled bar inside an outline. */
class BatteryMeterView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    private val outline = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 2 * resources.displayMetrics.density
        color = Color.WHITE
    }
    private val fill = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = Color.WHITE }

    var level = 0
        set(value) {
            field = value
            invalidate()
        }

    override fun onDraw(canvas: Canvas) {
        val inset = outline.strokeWidth
        canvas.drawRect(inset / 2, inset / 2, width - inset / 2, height - inset / 2, outline)
        // The bar sits two stroke widths inside each edge; with stroke 2, width 100 and level 50
        // it spans 4 to 4 + 92 * 50 / 100f = 50.
        canvas.drawRect(inset * 2, inset * 2, inset * 2 + (width - inset * 4) * level / 100f, height - inset * 2, fill)
    }
}
