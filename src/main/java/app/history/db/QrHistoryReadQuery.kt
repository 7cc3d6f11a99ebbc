/*
 * Dispatches on caseIndex to unrelated actions: counting qrHistory rows, loading every row as
 * QRCodeHistoryModel objects, taking an ad or a premium flag, and returning the default serializer
 * of a QR style type. Only cases 0 and 1 treat p1 as a SQLiteConnection; the others cast p1 to the
 * type they name. caseIndex is fixed at construction, so an instance performs the same action on
 * every call.
 */
package app.history.db

import android.util.Log

import androidx.room.util.getColumnIndexOrThrow

import com.google.android.gms.ads.nativead.NativeAd
import com.gardevex.qrscannerlite.model.QRCodeHistoryModel

import qrstyle.DefaultBallShape
import qrstyle.DefaultColor
import qrstyle.DefaultDrawableSource
import qrstyle.DefaultFrameShape
import qrstyle.DefaultHighlightingShape
import qrstyle.DefaultLogoPadding
import qrstyle.DefaultLogoShape
import qrstyle.DefaultPixelShape
import qrstyle.DefaultShape
import qrstyle.DrawableSource
import qrstyle.QrBallShape
import qrstyle.QrColor
import qrstyle.QrFrameShape
import qrstyle.QrHighlightingShape
import qrstyle.QrLogoPadding
import qrstyle.QrLogoShape
import qrstyle.QrPixelShape
import qrstyle.QrShape

import androidx.sqlite.SQLiteConnection

class QrHistoryReadQuery(val caseIndex: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any {
        when (caseIndex) {
            0 -> {
                val connection = p1 as SQLiteConnection
                // COUNT() yields a single row even for an empty table, so the result is the row
                // count; it stays 0 only if step() returns false.
                val statement = connection.prepare("SELECT COUNT() FROM qrHistory")
                val value = statement.run {
                    try {
                        var result = 0
                        if (step()) result = getLong(0).toInt()
                        result
                    } finally {
                        close()
                    }
                }
                return value
            }

            1 -> {
                val connection = p1 as SQLiteConnection
                val statement =
                    connection.prepare("SELECT * FROM qrHistory ORDER BY (CASE WHEN ? = 'id' THEN id ELSE value END) DESC")
                statement.run {
                    try {
                        // The sort key is a bound parameter, and binding "id" makes every row sort
                        // by its integer id, so the list starts at the highest id.
                        bindText(1, "id")
                        // Column positions are looked up once before the loop and reused for every
                        // row. getColumnIndexOrThrow throws if the result has no column of that
                        // name.
                        val column = getColumnIndexOrThrow(this, "id")
                        val type = getColumnIndexOrThrow(this, "type")
                        val value = getColumnIndexOrThrow(this, "value")
                        val note = getColumnIndexOrThrow(this, "note")
                        val tag = getColumnIndexOrThrow(this, "tag")
                        val time = getColumnIndexOrThrow(this, "time")
                        val isFav = getColumnIndexOrThrow(this, "isFav")
                        val color = getColumnIndexOrThrow(this, "color")
                        val logo = getColumnIndexOrThrow(this, "logo")
                        val background = getColumnIndexOrThrow(this, "background")
                        val image = getColumnIndexOrThrow(this, "image_path")
                        val _item = ArrayList<QRCodeHistoryModel>()
                        while (step()) {

                            // Nullable columns (id, color, logo, background, image_path) are
                            // checked with isNull before reading, and NOT NULL columns are read
                            // directly. isFav is stored as an integer, so any nonzero value maps
                            // to true: 1 gives true and 0 gives false.
                            _item.add(
                                QRCodeHistoryModel(
                                    if (isNull(column)) null else getLong(column).toInt(),
                                    getText(type), getText(value), getText(note), getText(tag), getText(time),
                                    getLong(isFav).toInt() != 0,
                                    if (isNull(color)) null else getLong(color).toInt(),
                                    if (isNull(logo)) null else getLong(logo).toInt(),
                                    if (isNull(background)) null else getLong(background).toInt(),
                                    if (isNull(image)) null else getText(image)
                                )
                            )
                        }
                        // Returning inside try still runs the finally block, so the statement is
                        // closed before the list reaches the caller.
                        return _item
                    } finally {
                        close()
                    }
                }
            }

            2 -> {
                val nativeAd = p1 as NativeAd?
                return Unit
            }

            3 -> {
                val is_premium = p1 as Boolean
                // Only a true flag is logged; false does nothing beyond the cast.
                if (is_premium) Log.i("observePremium", "observePremium: $is_premium")
                return Unit
            }

            // Default serializers for the QR style types
            4 -> {
                // Cases 4 to 21 come in pairs, one pair per style type. The even case casts p1 to
                // the interface and the odd case casts it to a nullable String. Both return the
                // same default serializer whatever p1 holds, so the cast only rejects a p1 of the
                // wrong type, or a null in the even cases.
                p1 as DrawableSource
                return DefaultDrawableSource.serializer()
            }

            5 -> {
                // A null p1 passes this nullable cast, as it does in every odd case up to 21.
                p1 as String?
                return DefaultDrawableSource.serializer()
            }

            6 -> {
                p1 as QrBallShape
                return DefaultBallShape.serializer()
            }

            7 -> {
                p1 as String?
                return DefaultBallShape.serializer()
            }

            8 -> {
                p1 as QrColor
                return DefaultColor.serializer()
            }

            9 -> {
                p1 as String?
                return DefaultColor.serializer()
            }

            10 -> {
                p1 as QrFrameShape
                return DefaultFrameShape.serializer()
            }

            11 -> {
                p1 as String?
                return DefaultFrameShape.serializer()
            }

            12 -> {
                p1 as QrHighlightingShape
                return DefaultHighlightingShape.serializer()
            }

            13 -> {
                p1 as String?
                return DefaultHighlightingShape.serializer()
            }


            14 -> {
                p1 as QrLogoPadding
                return DefaultLogoPadding.serializer()
            }

            15 -> {
                p1 as String?
                return DefaultLogoPadding.serializer()
            }


            16 -> {
                p1 as QrLogoShape
                return DefaultLogoShape.serializer()
            }

            17 -> {
                p1 as String?
                return DefaultLogoShape.serializer()
            }

            18 -> {
                p1 as QrPixelShape
                return DefaultPixelShape.serializer()
            }

            19 -> {
                p1 as String?
                return DefaultPixelShape.serializer()
            }

            20 -> {
                p1 as QrShape
                return DefaultShape.serializer()
            }

            21 -> {
                p1 as String?
                return DefaultShape.serializer()
            }

            22 -> {
                // Cases 22 to 27 each cast p1 to Boolean and return Unit. A null or non-Boolean p1
                // throws, and either Boolean value has no further effect.
                p1 as Boolean
                return Unit
            }

            23 -> {
                p1 as Boolean
                return Unit
            }

            24 -> {
                p1 as Boolean
                return Unit
            }

            25 -> {
                p1 as Boolean
                return Unit
            }

            26 -> {
                p1 as Boolean
                return Unit
            }

            27 -> {
                p1 as Boolean
                return Unit
            }

            else -> {
                // Any caseIndex below 0 or above 27 lands here.
                p1 as Boolean
                return Unit
            }

        }
    }
}
