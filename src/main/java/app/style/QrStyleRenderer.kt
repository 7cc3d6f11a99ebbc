package app.style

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
import app.main.DotShape
import app.main.EyeShape
import app.main.QrTarget
import app.style2.BackgroundColor
import app.style2.ForegroundColor
import app.style2.Gradient
import com.gardevex.qrscannerlite.R
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.google.zxing.qrcode.encoder.Encoder

/**
 * Draws a styled QR code: ZXing gives the module matrix, then the background (solid, gradient or
 * image), the data modules in the dot shape, the three eyes in the eye shape and the logo in the
 * middle are painted on one bitmap.
 */
object QrStyleRenderer {
    private const val SIZE = 1024
    private const val MARGIN = 2

    /** The drawable shown in the middle for a logo target; 0 for none, -1 for a blank patch. */
    fun logoRes(target: QrTarget): Int = when (target) {
        QrTarget.NONE -> 0
        QrTarget.IMPORT -> 0
        QrTarget.YOUTUBE -> R.drawable.vec_social_youtube
        QrTarget.WHATSAPP -> R.drawable.vec_social_whatsapp
        QrTarget.PINTEREST -> R.drawable.vec_social_pinterest
        QrTarget.TWITTER -> R.drawable.vec_social_twitter
        QrTarget.FACEBOOK -> R.drawable.vec_social_facebook
        QrTarget.INSTAGRAM -> R.drawable.vec_social_instagram
        QrTarget.EMPTYLOGO -> -1
        QrTarget.CHECK -> R.drawable.sticker
        QrTarget.REDTWITTER -> R.drawable.vec_social_twitter
    }

    fun render(
        context: Context,
        text: String,
        dots: DotShape,
        eyes: EyeShape,
        background: BackgroundColor,
        foreground: ForegroundColor,
        logo: QrTarget,
        importedLogo: Bitmap?,
    ): Bitmap {
        val withLogo = logo != QrTarget.NONE
        val hints = mapOf(EncodeHintType.CHARACTER_SET to "UTF-8")
        val matrix = Encoder.encode(
            text.ifEmpty { " " },
            if (withLogo) ErrorCorrectionLevel.H else ErrorCorrectionLevel.M,
            hints
        ).matrix
        val n = matrix.width
        val cell = SIZE.toFloat() / (n + 2 * MARGIN)
        val offset = MARGIN * cell
        val bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)

        drawBackground(context, canvas, background)

        val paint = Paint(Paint.ANTI_ALIAS_FLAG)
        paint.style = Paint.Style.FILL
        val gradient = foreground.gradientColor
        if (gradient != null && foreground.solidColor == null) {
            paint.shader = shaderOf(gradient)
        } else {
            paint.color = parse(foreground.solidColor, Color.BLACK)
        }

        // Logo patch: the modules under it are left out.
        val logoModules = if (withLogo) (n / 5).let { if (it % 2 == n % 2) it else it + 1 } else 0
        val logoStart = (n - logoModules) / 2
        for (y in 0 until n) {
            for (x in 0 until n) {
                if (matrix.get(x, y).toInt() != 1) continue
                if (inEye(x, y, n)) continue
                if (withLogo && x >= logoStart && x < logoStart + logoModules && y >= logoStart && y < logoStart + logoModules) continue
                val rect = RectF(offset + x * cell, offset + y * cell, offset + (x + 1) * cell, offset + (y + 1) * cell)
                drawDot(canvas, rect, dots, paint)
            }
        }

        for ((ex, ey) in listOf(0 to 0, n - 7 to 0, 0 to n - 7)) {
            val left = offset + ex * cell
            val top = offset + ey * cell
            drawEye(canvas, left, top, cell, eyes, paint)
        }

        if (withLogo) {
            val rect = RectF(
                offset + logoStart * cell, offset + logoStart * cell,
                offset + (logoStart + logoModules) * cell, offset + (logoStart + logoModules) * cell
            )
            val res = logoRes(logo)
            val logoBitmap = when {
                logo == QrTarget.IMPORT -> importedLogo
                res > 0 -> ContextCompat.getDrawable(context, res)?.toBitmap(rect.width().toInt().coerceAtLeast(1), rect.height().toInt().coerceAtLeast(1))
                else -> null
            }
            if (logoBitmap != null) {
                canvas.drawBitmap(logoBitmap, null, rect, Paint(Paint.FILTER_BITMAP_FLAG))
            }
        }
        return bitmap
    }

    private fun inEye(x: Int, y: Int, n: Int): Boolean =
        (x < 7 && y < 7) || (x >= n - 7 && y < 7) || (x < 7 && y >= n - 7)

    private fun parse(color: String?, fallback: Int): Int =
        try {
            when {
                color == null -> fallback
                color.startsWith("#") -> Color.parseColor(color)
                else -> color.toInt()
            }
        } catch (e: IllegalArgumentException) {
            fallback
        }

    private fun shaderOf(gradient: Gradient): Shader {
        val start = parse(gradient.startColor, Color.BLACK)
        val end = parse(gradient.endColor, Color.BLACK)
        val centre = gradient.centreColor
        return if (centre != null) {
            LinearGradient(0f, 0f, SIZE.toFloat(), SIZE.toFloat(), intArrayOf(start, parse(centre, start), end), null, Shader.TileMode.CLAMP)
        } else {
            LinearGradient(0f, 0f, SIZE.toFloat(), SIZE.toFloat(), start, end, Shader.TileMode.CLAMP)
        }
    }

    private fun drawBackground(context: Context, canvas: Canvas, background: BackgroundColor) {
        val full = RectF(0f, 0f, SIZE.toFloat(), SIZE.toFloat())
        val uri = background.imageUri
        val drawable = background.imageDrawable
        val gradient = background.gradientColor
        when {
            uri != null -> {
                canvas.drawColor(Color.WHITE)
                val image = try {
                    context.contentResolver.openInputStream(Uri.parse(uri))?.use { BitmapFactory.decodeStream(it) }
                } catch (e: Exception) {
                    null
                }
                if (image != null) canvas.drawBitmap(image, null, full, Paint(Paint.FILTER_BITMAP_FLAG))
            }
            drawable != null && drawable != 0 -> {
                canvas.drawColor(Color.WHITE)
                ContextCompat.getDrawable(context, drawable)?.let {
                    it.setBounds(0, 0, SIZE, SIZE)
                    it.draw(canvas)
                }
            }
            gradient != null && background.solidColor == null -> {
                val paint = Paint()
                paint.shader = shaderOf(gradient)
                canvas.drawRect(full, paint)
            }
            else -> canvas.drawColor(parse(background.solidColor, Color.WHITE))
        }
    }

    private fun drawDot(canvas: Canvas, rect: RectF, shape: DotShape, paint: Paint) {
        when (shape) {
            DotShape.DEFAULT -> canvas.drawRect(rect, paint)
            DotShape.CIRCLE -> canvas.drawOval(rect, paint)
            DotShape.RHOMBUS -> canvas.drawPath(rhombus(rect), paint)
            DotShape.STAR -> canvas.drawPath(star(rect), paint)
        }
    }

    private fun rhombus(rect: RectF): Path = Path().apply {
        moveTo(rect.centerX(), rect.top)
        lineTo(rect.right, rect.centerY())
        lineTo(rect.centerX(), rect.bottom)
        lineTo(rect.left, rect.centerY())
        close()
    }

    private fun star(rect: RectF): Path {
        val path = Path()
        val cx = rect.centerX()
        val cy = rect.centerY()
        val outer = rect.width() / 2f
        val inner = outer * 0.45f
        for (i in 0 until 10) {
            val r = if (i % 2 == 0) outer else inner
            val angle = Math.PI / 5 * i - Math.PI / 2
            val px = (cx + r * Math.cos(angle)).toFloat()
            val py = (cy + r * Math.sin(angle)).toFloat()
            if (i == 0) path.moveTo(px, py) else path.lineTo(px, py)
        }
        path.close()
        return path
    }

    /** One finder pattern: a 7x7 frame one module thick and a 3x3 ball in its middle. */
    private fun drawEye(canvas: Canvas, left: Float, top: Float, cell: Float, shape: EyeShape, paint: Paint) {
        val frameShape = shape.name.substringBefore('_')
        val ballShape = shape.name.substringAfter('_')
        val outer = RectF(left, top, left + 7 * cell, top + 7 * cell)
        val hole = RectF(left + cell, top + cell, left + 6 * cell, top + 6 * cell)
        val path = Path()
        path.fillType = Path.FillType.EVEN_ODD
        addShape(path, outer, frameShape, cell)
        addShape(path, hole, frameShape, cell)
        canvas.drawPath(path, paint)
        val ball = RectF(left + 2 * cell, top + 2 * cell, left + 5 * cell, top + 5 * cell)
        val ballPath = Path()
        addShape(ballPath, ball, ballShape, cell)
        canvas.drawPath(ballPath, paint)
    }

    private fun addShape(path: Path, rect: RectF, shape: String, cell: Float) {
        when (shape) {
            "CIRCLE" -> path.addOval(rect, Path.Direction.CW)
            "OVAL" -> path.addRoundRect(rect, cell * 1.5f, cell * 1.5f, Path.Direction.CW)
            "RHOMBUS" -> path.addPath(rhombus(rect))
            else -> path.addRect(rect, Path.Direction.CW)
        }
    }
}
