/*
 * Groups stateless helpers that Java callers reach through @JvmStatic: Base64 bitmap decoding,
 * camera selection, image header probing over a list of Glide header parsers, media type parsing,
 * variable updates on a view, SQL statement execution and moving the WorkManager database files.
 * The stream and buffer probes share one pattern: each parser reads from a fixed starting point,
 * and the position is restored before the next parser runs, so the order of the parser list
 * decides which answer wins. The variable helpers resolve a runtime from the view's store, falling
 * back to its expressions runtime, and report failures through ErrorLogger instead of throwing.
 */
package app.helpers

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.database.SQLException
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.hardware.Camera
import android.util.Base64
import android.util.Log
import android.view.View
import android.view.ViewGroup
import app.animation.AnimationController
import app.animation.AnimationSet
import app.core.ContextHolder
import androidx.sqlite.SQLiteConnection as SqlDatabase
import app.div.key.VariableSource
import app.div.logging.ErrorLogger
import app.div.variables.Variable
import app.div.variables.VariableError
import app.div.view.MenuBindingState
import app.div.widget.DivViewContainer
import app.div.widget.DivWrapperLayout
import com.bumptech.glide.load.ImageHeaderParser as ImageHeaderReader
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream
import app.media.MediaType
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool
import app.text.QrTextBuilder
import app.util.ErrorHelper
import app.view.ViewSuspender
import app.work.NoBackupDirectory
import app.work.WorkDatabaseConstants
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.nio.ByteBuffer
import java.util.Collections
import java.util.Locale

object AppUtils {
    @JvmStatic
    fun requireNotNull(value: Any?, message: String) {
        // Unlike Kotlin's requireNotNull, this throws NullPointerException with the given message
        // and returns nothing, so callers get no smart cast from it.
        if (value == null) throw NullPointerException(message)
    }

    @JvmStatic
    fun decodeBase64Bitmap(density: Int, base64: String): Bitmap? {
        // Malformed Base64 makes decode throw IllegalArgumentException rather than return null; a
        // null result comes from BitmapFactory when the bytes are not a decodable image.
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        val options = BitmapFactory.Options().apply {
            // Setting inDensity to the caller's density and inTargetDensity to the screen's
            // density makes BitmapFactory scale the result; for example, density 160 on a 480 dpi
            // screen yields a bitmap three times as wide and tall.
            inDensity = density
            inTargetDensity = Resources.getSystem().displayMetrics.densityDpi
        }
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.size, options)
    }

    /**
     * Returns a camera index or -1. A non-negative preferred index is returned as is when it is
     * below the camera count, and otherwise -1. A negative one searches for the first camera whose
     * facing is 0 and falls back to index 0 when none matches. With two cameras, preferred 5 gives
     * -1, and preferred -1 with facings [1, 0] gives 1.
     */
    @JvmStatic
    fun findCameraId(preferred: Int): Int {
        val count = Camera.getNumberOfCameras()
        if (count == 0) {
            Log.w("D.d", "No cameras!")
            return -1
        }
        val hasPreferred = preferred >= 0
        var id = preferred
        if (!hasPreferred) {
            id = 0
            while (id < count) {
                val info = Camera.CameraInfo()
                Camera.getCameraInfo(id, info)
                if (info.facing == 0) break
                id++
            }
        }
        // After the search, id equals count only when no camera matched, which is why the
        // negative-preference case returns 0 here instead of -1.
        if (id < count) return id
        return if (hasPreferred) -1 else 0
    }

    /**
     * Ids at or below 0xFFFFFF come back as plain digits without a lookup. Larger ids resolve to
     * their full resource name, and an id the resources don't know also falls back to its digits.
     * context.context must be non-null for the lookup branch.
     */
    @JvmStatic
    fun getResourceNameOrId(context: ContextHolder, id: Int): String =
        try {
            if (id <= 0xFFFFFF) id.toString() else context.context!!.resources.getResourceName(id)
        } catch (e: Resources.NotFoundException) {
            id.toString()
        }

    // Returns the platform's emoji consistency set, or an empty set when it is unavailable or malformed.
    @JvmStatic
    fun getEmojiConsistencySet(): Set<*> {
        // The class is looked up by name through reflection, so a platform without it throws and
        // ends in the catch below, as does any failure of the call or the cast.
        try {
            val result = Class.forName("android.text.EmojiConsistency")
                .getMethod("getEmojiConsistencySet")
                .invoke(null)
                ?: return Collections.emptySet<Any>()
            val set = result as Set<*>
            // A single element that is not an IntArray discards the whole set, so callers see only
            // IntArray elements or an empty set.
            for (item in set) {
                if (item !is IntArray) {
                    return Collections.emptySet<Any>()
                }
            }
            return set
        } catch (e: Throwable) {
            return Collections.emptySet<Any>()
        }
    }

    /**
     * Asks each parser in list order for the orientation and returns the first value other than
     * -1, or -1 when none knows or the stream is null. The stream is marked once and reset after
     * every parser, even when one throws, so each parser reads from the same start.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getOrientation(
        parsers: ArrayList<ImageHeaderReader>,
        input: InputStream?,
        byteArrayPool: ArrayPool
    ): Int {
        if (input == null) return -1
        // Streams without mark support are wrapped in RecyclableBufferedInputStream, backed by the
        // pool, so that reset works; the mark allows 5242880 bytes to be read before reset may
        // fail.
        val stream = if (input.markSupported()) input
        else RecyclableBufferedInputStream(input, byteArrayPool)
        stream.mark(5242880)

        var result = -1
        for (i in 0 until parsers.size) {
            val parser = parsers[i]
            try {
                val orientation = parser.getOrientation(stream, byteArrayPool)
                if (orientation != -1) {
                    result = orientation
                    break
                }
            } finally {
                stream.reset()
            }
        }
        return result
    }

    /**
     * Works like getOrientation but stops at the first parser whose type is not UNKNOWN, so an
     * earlier parser in the list takes precedence over a later one.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getImageType(
        parsers: ArrayList<ImageHeaderReader>,
        input: InputStream?,
        byteArrayPool: ArrayPool
    ): ImageType {
        if (input == null) return ImageType.UNKNOWN
        val stream = if (input.markSupported()) input
        else RecyclableBufferedInputStream(input, byteArrayPool)
        stream.mark(5242880)

        for (i in 0 until parsers.size) {
            val parser = parsers[i]
            val type = try {
                parser.getType(stream)
            } finally {
                stream.reset()
            }
            if (type != ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageType.UNKNOWN
    }

    /**
     * The buffer is rewound to position 0 after each parser, not to its position on entry, so a
     * buffer passed with a non-zero position is read from the start by every parser after the
     * first.
     */
    @JvmStatic
    @Throws(IOException::class)
    fun getImageTypeFromBuffer(parsers: ArrayList<ImageHeaderReader>, buffer: ByteBuffer?): ImageType {
        if (buffer == null) return ImageType.UNKNOWN

        for (i in 0 until parsers.size) {
            val parser = parsers[i]
            val type = try {
                parser.getType(buffer)
            } finally {
                buffer.position(0)
            }
            if (type != ImageType.UNKNOWN) {
                return type
            }
        }
        return ImageType.UNKNOWN
    }

    /**
     * Requires the input to begin with a type/subtype match, then walks the rest with the
     * parameter pattern, each match anchored where the previous one ended; any text the pattern
     * cannot match throws IllegalArgumentException. Attributes and values are stored flat and
     * alternating, so parameters always has an even length.
     */
    @JvmStatic
    fun parseMediaType(input: String): MediaType {
        val typeSubtypeMatcher = MediaType.TYPE_SUBTYPE.matcher(input)
        if (!typeSubtypeMatcher.lookingAt()) {
            throw IllegalArgumentException(QrTextBuilder.buildQuoted('"', "No subtype found for: \"", input).toString())
        }
        val locale = Locale.US
        typeSubtypeMatcher.group(1).lowercase(locale)
        typeSubtypeMatcher.group(2).lowercase(locale)

        val parameters = ArrayList<String>()
        val parameterMatcher = MediaType.PARAMETER.matcher(input)
        var index = typeSubtypeMatcher.end()
        while (index < input.length) {
            parameterMatcher.region(index, input.length)
            if (!parameterMatcher.lookingAt()) {
                val message = ErrorHelper.appendQuoted(
                    StringBuilder("Parameter is not formatted correctly: \"")
                        .append(input.substring(index))
                        .append("\" for: \"")
                    , input,
                    '"'
                )
                throw IllegalArgumentException(message.toString())
            }

            val attribute = parameterMatcher.group(1)
            // A match without an attribute group still consumes its text and adds nothing, so the
            // loop moves past it.
            if (attribute == null) {
                index = parameterMatcher.end()
                continue
            }
            var value = parameterMatcher.group(2)
            // Group 3 supplies the value when group 2 did not take part. A group-2 value wrapped
            // in single quotes loses them only when something lies between: 'utf-8' becomes utf-8,
            // while '' stays as two quotes.
            if (value == null) {
                value = parameterMatcher.group(3)
            } else if (value.startsWith("'") && value.endsWith("'") && value.length > 2) {
                value = value.substring(1, value.length - 1)
            }
            parameters.add(attribute)
            parameters.add(value)
            index = parameterMatcher.end()
        }

        return MediaType(input, parameters.toTypedArray())
    }

    /**
     * Falls back to the given context when it reports no application context; the preferences file
     * name is fixed.
     */
    @JvmStatic
    fun getFirebaseMessagingPrefs(context: Context): SharedPreferences {
        val appContext = context.applicationContext ?: context
        return appContext.getSharedPreferences("com.google.firebase.messaging", 0)
    }

    /**
     * Always throws. Code 5 with message busy produces "Error code: 5, message: busy", and a null
     * message leaves only the code part.
     */
    @JvmStatic
    fun throwSqlException(errorCode: Int, errorMessage: String?) {
        val message = StringBuilder()
        message.append("Error code: ").append(errorCode)
        if (errorMessage != null) {
            message.append(", message: ").append(errorMessage)
        }
        throw SQLException(message.toString())
    }

    /**
     * Finds the mutable variable in the runtime for resolver, or in the view's expressions runtime
     * when the store is absent or has no such runtime. It replaces the variable's value with
     * valueMutation applied to it. An undefined name, or any throwable from the mutation or from
     * setValue, is logged against the view and not rethrown.
     */
    @JvmStatic
    fun mutateVariable(
        div2View: MenuBindingState,
        name: String,
        resolver: VariableSource,
        valueMutation: (Variable) -> Variable
    ): Unit {
        val runtime = div2View.runtimeStore?.getRuntime(resolver)
            ?: div2View.expressionsRuntime
        val variable = runtime?.variables?.getMutableVariable(name)
        if (variable == null) {
            val message = ErrorHelper.concatParts("Variable '", name, "' not defined!")
            ErrorLogger.logError(div2View, VariableError(message, null))
            return
        }
        val result = runCatching { variable.setValue(valueMutation(variable)) }
        val throwable = result.exceptionOrNull() ?: return
        val message = ErrorHelper.concatParts("Variable '", name, "' mutation failed!")
        ErrorLogger.logError(div2View, VariableError(message, throwable))
    }

    /**
     * Uses the same lookup as mutateVariable but parses the value from text. It returns the logged
     * VariableError, or null on success, so callers can react to the failure as well.
     */
    @JvmStatic
    fun setVariable(
        div2View: MenuBindingState,
        name: String,
        value: String,
        resolver: VariableSource
    ): VariableError? {
        val runtime = div2View.runtimeStore?.getRuntime(resolver)
            ?: div2View.expressionsRuntime
        val variable = runtime?.variables?.getMutableVariable(name)
        if (variable == null) {
            val message = ErrorHelper.concatParts("Variable '", name, "' not defined!")
            val error = VariableError(message, null)
            ErrorLogger.logError(div2View, error)
            return error
        }
        val result = runCatching { variable.setValueFromString(value) }
        val throwable = result.exceptionOrNull() ?: return null
        val message = ErrorHelper.concatParts("Variable '", name, "' mutation failed!")
        val error = VariableError(message, throwable)
        ErrorLogger.logError(div2View, error)
        return error
    }

    /**
     * Throws IllegalStateException naming the id when no view matches. Building that message calls
     * getResourceName, which itself throws Resources.NotFoundException for an id the resources
     * don't know.
     */
    @JvmStatic
    fun findViewOrThrow(view: DivViewContainer, id: Int): View =
        view.findViewById<View>(id)
            ?: error("View with id [" + view.resources.getResourceName(id) + "] doesn't exist")

    @JvmStatic
    fun setTintColor(drawable: Drawable, color: Int) {
        drawable.setTint(color)
    }

    /**
     * Both multiplications run in Long and are cut to their low 32 bits by toInt, which gives the
     * same bits as wrapping 32-bit multiplication; between them the bits are rotated left by 15.
     */
    @JvmStatic
    fun scrambleHash(hash: Int): Int {
        val mul = hash * -862048943L
        val rot = Integer.rotateLeft(mul.toInt(), 15)
        return (rot * 461845907L).toInt()
    }

    /**
     * Maps a fraction in [0, 1] to 0..255, rounding half up: 0.5 gives 128.0 and so 128, while 1.0
     * gives 255.5 and so 255. Values outside the range throw IllegalArgumentException.
     */
    @JvmStatic
    fun doubleToByte(value: Double): Int {
        if (value < 0.0 || value > 1.0) throw IllegalArgumentException()
        return (value * 255.0f + 0.5f).toInt()
    }

    /**
     * Adds the animations to the set in list order.
     */
    @JvmStatic
    fun addTransitions(set: AnimationSet, transitions: ArrayList<AnimationController>) {
        transitions.forEach(set::addAnimation)
    }

    /**
     * getChildAt returns null for an empty group, which becomes IndexOutOfBoundsException
     * reporting the child count.
     */
    @JvmStatic
    fun requireFirstChild(group: DivWrapperLayout): View = group.getChildAt(0) ?: throw IndexOutOfBoundsException(
            "Index: 0, Size: " + group.childCount
        )

    /**
     * Walks upward while each view is a ViewSuspender. It returns true at the first one that is
     * suspended, and false as soon as a view is not a ViewSuspender or has no ViewGroup parent.
     */
    @JvmStatic
    fun isWithinNestedScrollable(view: View): Boolean {
        if (view !is ViewSuspender) return false
        if (view.isSuspended()) return true

        val parent = view.getParent() as? ViewGroup ?: return false
        return isWithinNestedScrollable(parent)
    }

    /**
     * UTF-8 continuation bytes 0x80..0xBF are -128..-65 as signed bytes, so this is false only for
     * them. For example, 'A' (65) and lead byte 0xC3 (-61) give true, and 0xA9 (-87) gives false.
     */
    @JvmStatic
    fun isUtf8CharStart(byte: Byte): Boolean = byte > -65

    /**
     * Prepares the statement and steps it once, discarding any rows. c_2.l receives the statement
     * and the caught throwable before the throwable is rethrown, and receives null after a
     * successful step.
     */
    @JvmStatic
    fun executeSql(database: SqlDatabase, sql: String) {
        val statement = database.prepare(sql)
        try {
            statement.step()
        } catch (e: Throwable) {
            com.bumptech.glide.c_2.l(statement, e)
            throw e
        }
        com.bumptech.glide.c_2.l(statement, null)
    }

    /**
     * Does nothing unless the WorkManager database exists in the default database directory.
     * Otherwise it renames each companion file, with suffixes from WorkDatabaseConstants.SUFFIXES,
     * into the no-backup directory, and then the main file. Missing sources are skipped, an
     * existing destination is overwritten after a warning, and a failed rename is only logged and
     * does not stop the loop.
     */
    @JvmStatic
    fun migrateWorkDatabase(context: Context) {
        var sourceDatabaseFile = context.getDatabasePath("androidx.work.workdb")
        if (!sourceDatabaseFile.exists()) {
            return
        }

        androidx.work.Logger.get()
            .debug(
                WorkDatabaseConstants.TAG,
                "Migrating WorkDatabase to the no-backup directory"
            )

        val noBackupRoot = NoBackupDirectory.getDirectory(context)
        val destinationDatabaseFile = File(noBackupRoot, "androidx.work.workdb")
        val pairs = WorkDatabaseConstants.SUFFIXES.associate { suffix ->
            File("${sourceDatabaseFile.path}$suffix") to File("${destinationDatabaseFile.path}$suffix")
        }

        // add the main DB # map should be the last
        val dbMap = pairs + (sourceDatabaseFile to destinationDatabaseFile)
        // Iteration relies on insertion order, which associate and plus both keep, so the main
        // database is renamed after its companion files.
        for ((source, destination) in dbMap) {
            if (!source.exists()) {
                continue
            }
            if (destination.exists()) {
                androidx.work.Logger.get().warning(WorkDatabaseConstants.TAG, "Over-writing contents of $destination")
            }
            val renamed = source.renameTo(destination)
            androidx.work.Logger
                .get().debug(
                    WorkDatabaseConstants.TAG,
                    if (renamed) "Migrated $source" + "to $destination"
                    else "Renaming $source to $destination failed"
                )
        }
    }

    /**
     * Returns null instead of throwing when parseMediaType rejects the input.
     */
    @JvmStatic
    fun parseMediaTypeOrNull(input: String): MediaType? {
        try {
            return parseMediaType(input)
        } catch (ignored: IllegalArgumentException) {
            return null
        }
    }
}
