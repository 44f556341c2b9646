package app.duration.dialog

import android.content.Context
import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.Paint
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import com.seldavel.music2.Duration
import notation2.MusicUtilsKt

/**
 * Stands in for a duration cell's glyph while the app ships no duration drawables
 * (ChordSongs.noteIconRes gives 0): the duration as the song rows show it, "¹⁄₄" for a quarter.
 */
class DurationTextDrawable(context: Context, duration: Duration) : Drawable() {
    private val text = MusicUtilsKt.formatFineDuration(duration.fineDuration)
    private val density = context.resources.displayMetrics.density
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textSize = 20 * density
        textAlign = Paint.Align.CENTER
        color = 0xff000000.toInt()
    }

    override fun getIntrinsicWidth(): Int = (paint.measureText(text) + 16 * density).toInt()

    override fun getIntrinsicHeight(): Int = (32 * density).toInt()

    override fun draw(canvas: Canvas) {
        val baseline = bounds.exactCenterY() - (paint.descent() + paint.ascent()) / 2
        canvas.drawText(text, bounds.exactCenterX(), baseline, paint)
    }

    override fun setAlpha(alpha: Int) {
        paint.alpha = alpha
    }

    override fun setColorFilter(colorFilter: ColorFilter?) {
        paint.colorFilter = colorFilter
    }

    @Deprecated("Deprecated in Java")
    override fun getOpacity(): Int = PixelFormat.TRANSLUCENT
}
