// Stand-in for the QR-styling library's renderer (the library is not served here): ZXing gives the
// module matrix, then the background, the dots, the three eyes and the logo of the options are
// painted on one square bitmap.
package app.qrstyle

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.graphics.Shader
import android.net.Uri
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.toBitmap
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.encoder.Encoder

class QrBitmapRenderer(val context: Context, val size: Int = 1024) {
    private val margin = 2

    fun render(data: QrData, options: QrOptions): Bitmap {
        val matrix = Encoder.encode(data.text.ifEmpty { " " }, data.errorCorrection,
            mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")).matrix
        val n = matrix.width
        val cell = size.toFloat() / (n + 2 * margin)
        val offset = margin * cell
        val bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        options.background?.let {
            it.setBounds(0, 0, size, size)
            it.draw(canvas)
        }

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        when (val dark = options.colors.firstOrNull()) {
            is SolidColor -> paint.color = dark.color
            is GradientColor -> paint.shader = if (dark.orientation == Orientation.Vertical) {
                LinearGradient(0f, 0f, 0f, size.toFloat(), dark.startColor, dark.endColor, Shader.TileMode.CLAMP)
            } else {
                LinearGradient(0f, 0f, size.toFloat(), 0f, dark.startColor, dark.endColor, Shader.TileMode.CLAMP)
            }
            null -> paint.color = Color.BLACK
        }

        val logo = logoBitmap(options.logo.logo)
        // The logo's patch, a fifth of the code by default, centred on whole modules.
        val share = options.logo.size ?: 0.2f
        val logoModules = if (logo == null) 0 else (n * share).toInt().let { if (it % 2 == n % 2) it else it + 1 }
        val logoStart = (n - logoModules) / 2
        val cleared = logo != null && options.logo.container != null
        for (y in 0 until n) {
            for (x in 0 until n) {
                if (matrix.get(x, y).toInt() != 1 || inEye(x, y, n)) continue
                if (cleared && x in logoStart until logoStart + logoModules && y in logoStart until logoStart + logoModules) continue
                drawDot(canvas, RectF(offset + x * cell, offset + y * cell, offset + (x + 1) * cell, offset + (y + 1) * cell),
                    options.shapes.shapes, paint)
            }
        }
        for ((ex, ey) in listOf(0 to 0, n - 7 to 0, 0 to n - 7)) {
            drawEye(canvas, offset + ex * cell, offset + ey * cell, cell, options.shapes, paint)
        }
        if (logo != null) {
            val start = offset + logoStart * cell
            val end = offset + (logoStart + logoModules) * cell
            canvas.drawBitmap(logo, null, RectF(start, start, end, end), Paint(Paint.FILTER_BITMAP_FLAG))
        }
        return bitmap
    }

    private fun logoBitmap(logo: LogoValue?): Bitmap? = try {
        when (logo) {
            is LogoText -> context.contentResolver.openInputStream(Uri.parse(logo.text))?.use { BitmapFactory.decodeStream(it) }
            is LogoResource -> if (logo.resId > 0) ContextCompat.getDrawable(context, logo.resId)?.toBitmap(256, 256) else null
            null -> null
        }
    } catch (e: Exception) {
        null
    }

    private fun inEye(x: Int, y: Int, n: Int) = (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7)

    private fun drawDot(canvas: Canvas, rect: RectF, shape: ShapeStyle, paint: Paint) {
        when (shape) {
            DefaultShape -> canvas.drawRect(rect, paint)
            is CircleShape -> canvas.drawOval(rect, paint)
            RhombusShape -> canvas.drawPath(rhombus(rect), paint)
            StarShape -> canvas.drawPath(star(rect), paint)
        }
    }

    private fun rhombus(rect: RectF) = Path().apply {
        moveTo(rect.centerX(), rect.top)
        lineTo(rect.right, rect.centerY())
        lineTo(rect.centerX(), rect.bottom)
        lineTo(rect.left, rect.centerY())
        close()
    }

    private fun star(rect: RectF): Path {
        val path = Path()
        val outer = rect.width() / 2f
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) outer else outer * 0.45f
            val angle = Math.PI / 5 * i - Math.PI / 2
            val px = (rect.centerX() + r * Math.cos(angle)).toFloat()
            val py = (rect.centerY() + r * Math.sin(angle)).toFloat()
            if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        path.close()
        return path
    }

    /** One finder pattern: a 7x7 frame one module thick and a 3x3 ball in its middle. */
    private fun drawEye(canvas: Canvas, left: Float, top: Float, cell: Float, shapes: Shapes, paint: Paint) {
        val frame = Path()
        frame.fillType = Path.FillType.EVEN_ODD
        addOuter(frame, RectF(left, top, left + 7 * cell, top + 7 * cell), shapes.outer, cell)
        addOuter(frame, RectF(left + cell, top + cell, left + 6 * cell, top + 6 * cell), shapes.outer, cell)
        canvas.drawPath(frame, paint)
        val ball = RectF(left + 2 * cell, top + 2 * cell, left + 5 * cell, top + 5 * cell)
        when (shapes.inner) {
            SquareInner -> canvas.drawRect(ball, paint)
            is CircleInner -> canvas.drawOval(ball, paint)
            is OvalInner -> canvas.drawRoundRect(ball, cell, cell, paint)
            RhombusInner -> canvas.drawPath(rhombus(ball), paint)
        }
    }

    private fun addOuter(path: Path, rect: RectF, shape: EyeOuter, cell: Float) {
        when (shape) {
            SquareOuter -> path.addRect(rect, Path.Direction.CW)
            is CircleOuter -> path.addOval(rect, Path.Direction.CW)
            is OvalOuter -> path.addRoundRect(rect, cell * 1.5f, cell * 1.5f, Path.Direction.CW)
        }
    }
}
