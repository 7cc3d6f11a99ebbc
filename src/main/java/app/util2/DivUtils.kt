/*
 * Gathers static helpers used by the div rendering, storage and ad code, plus an abstract base
 * that binds a dots indicator to a paging container. The base class's attachDotsIndicator calls
 * three abstract hooks in a fixed order: it fetches the adapter, installs a page callback, then
 * gives the indicator a DotsPager and refreshes it. The addRefsFrom* helpers walk nested style
 * models (spec, transition, border, range, tooltip, stroke, shape, filter, background) and
 * register one subscription per expression with a shared callback, calling each other for nested
 * parts. Other helpers parse colors, ad-choice JSON and stored values, read SQLite table schemas,
 * do overflow-aware long arithmetic, build layout widget groups and resolve parent activities.
 * Shared state lives in mutable companion fields, lazily created executor singletons and the
 * WidgetGroup id counter.
 */
package app.util2

import adchoices.AdChoices

import ads.AdChoicesOption
import ads.Urls
import ads.ValidationNode

import binding.ShapeUpdateCallback

import callback.IndicatorCallback

import compat.BaseActivity
import compat.StatementUtils

import converters.ValueConverters

import database.Database
import database.Operation

import divmodel.Background
import divmodel.BlurFilter
import divmodel.Border
import divmodel.BorderTransition
import divmodel.ColorShape
import divmodel.Filter
import divmodel.GradientBackground
import divmodel.RadiusBackground
import divmodel.Range
import divmodel.Shape
import divmodel.SolidBackground
import divmodel.Spec
import divmodel.Stroke
import divmodel.StrokeShape
import divmodel.TintFilter
import divmodel.Tooltip
import divmodel.TooltipTransition
import divmodel.Transition
import divmodel.ValuePair

import divview.MenuBindingState

import errors.StoredValueException

import executors.DirectExecutor
import executors.HandlerExecutor
import executors.MainThreadExecutors
import executors.SequentialExecutor
import executors.SharedExecutor

import expression.ExpressionResolver

import grouping.WidgetGroup

import holder.StorageHolder

import indicator.BaseDotsIndicator
import indicator.DotsPager

import layout.DimensionBehaviour
import layout.Guideline
import layout.HelperWidget
import layout.Widget

import logging.Logger

import math.MathChecks

import media.ImageData

import operations.OperationsBuilder

import rawjson.SimpleRawJson

import report.ErrorReport

import schema.Column
import schema.ForeignKey
import schema.TableInfo

import serialization.Serializer

import serializers.LinkedMapSerializer
import serializers.NullableSerializer
import serializers.StringSerializer

import services.ServiceHub

import sqlite.SQLiteConnection

import storage.SavePayload
import storage.SaveResult
import storage.Storage
import storage.StorageException

import storedvalue.ArrayValue
import storedvalue.BooleanValue
import storedvalue.ColorValue
import storedvalue.DictValue
import storedvalue.DoubleValue
import storedvalue.IntegerValue
import storedvalue.StoredValueType
import storedvalue.StringValue
import storedvalue.UrlValue

import subscription.ExpressionSubscriber

import tableinfo.SchemaReader

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.PackageManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.util.Log
import android.view.ViewGroup

import java.io.Closeable
import java.io.IOException
import java.math.RoundingMode
import java.net.MalformedURLException
import java.net.URL
import java.util.Objects

import org.json.JSONArray
import org.json.JSONObject

/**
 * Subclasses adapt one kind of paging container: they supply its adapter, wrap it as a DotsPager
 * and hook a page callback, and attachDotsIndicator calls these in a fixed order.
 */
abstract class DivUtils {
    /**
     * Returns null when the container has no adapter yet; attachDotsIndicator treats that as a
     * setup error.
     */
    abstract fun getPagerAdapter(viewGroup: ViewGroup): Any?

    abstract fun createDotsPager(viewGroup: ViewGroup, adapter: Any): DotsPager

    abstract fun setupPager(
        viewGroup: ViewGroup, adapter: Any, listener: IndicatorCallback
    )

    /**
     * Fails fast with IllegalStateException when getPagerAdapter returns null. This happens before
     * any callback or pager is set, so a failed call leaves the indicator untouched.
     */
    open fun attachDotsIndicator(baseDotsIndicator: BaseDotsIndicator, viewGroup: ViewGroup) {
        val adapter: Any = getPagerAdapter(viewGroup)
            ?: throw IllegalStateException(
                "Please set an adapter to the view pager (1 or 2) or the recycler before initializing the dots indicator"
            )

        // setupPager runs first with a callback bound to the indicator. Only then does the
        // indicator receive its DotsPager, and only after that are the dots refreshed, so the
        // refresh sees the pager it was just given.
        setupPager(viewGroup, adapter, IndicatorCallback(baseDotsIndicator, 16))

        baseDotsIndicator.setPager(createDotsPager(viewGroup, adapter))
        baseDotsIndicator.refreshDots()
    }

    companion object {
        /**
         * A plain mutable static that stays null until some caller assigns it.
         */
        @JvmField
        var logger: Logger? = null

        /**
         * The four dot defaults start at 10 and are plain mutable statics, so a change made
         * anywhere applies to every later reader.
         */
        @JvmField
        var defaultDotSize: Int = 10
        @JvmField
        var defaultDotSpacing: Int = 10
        @JvmField
        var defaultDotRadius: Int = 10
        @JvmField
        var defaultDotCount: Int = 10

        /**
         * Subscribes the callback to both halves of the pair, first then second; a null pair adds
         * nothing. Every addRefsFrom* helper follows this pattern: it observes each expression
         * with the resolver and passes the result to subscriber.addSubscription.
         */
        @JvmStatic
        fun addRefsFromPair(
            subscriber: ExpressionSubscriber,
            value: ValuePair?,
            resolver: ExpressionResolver,
            callback: (Any?) -> Unit
        ) {
            if (value == null) return
            subscriber.addSubscription(value.first.observe(resolver, callback))
            subscriber.addSubscription(value.second.observe(resolver, callback))
        }

        @JvmStatic
        fun addRefsFromSpec(
            subscriber: ExpressionSubscriber,
            value: Spec?,
            resolver: ExpressionResolver,
            callback: (Any?) -> Unit
        ) {
            // Subscribes alpha directly, then hands transition and tooltip to their helpers, so
            // expressions nested several levels deep are reached by recursion.
            if (value != null) {
                val spec = value.data
                subscriber.addSubscription(spec.alpha.observe(resolver, callback))
                addRefsFromTransition(subscriber, spec.transition, resolver, callback)
                addRefsFromTooltip(subscriber, spec.tooltip, resolver, callback)
            }
        }

        @JvmStatic
        fun addRefsFromStroke(
            subscriber: ExpressionSubscriber,
            value: Stroke?,
            resolver: ExpressionResolver,
            callback: (Any?) -> Unit
        ) {
            if (value == null) return
            subscriber.addSubscription(value.width.observe(resolver, callback))
            subscriber.addSubscription(value.color.observe(resolver, callback))

            // colorList and sizeUnit decide which of two pairs of expressions is observed, besides
            // width and color.
            val strokeSizeUnit = value.sizeUnit
            val strokeColorList = value.colorList
            // When neither override is present, the default size unit and default color are
            // observed instead. Example: a stroke with only a colorList skips both defaults.
            if (strokeColorList == null && strokeSizeUnit == null) {
                subscriber.addSubscription(value.defaultSizeUnit.observe(resolver, callback))
                subscriber.addSubscription(value.defaultColor.observe(resolver, callback))
            } else {
                // Here either one may be null; the safe call then passes null to addSubscription
                // rather than skipping the call.
                subscriber.addSubscription(strokeColorList?.observe(resolver, callback))
                subscriber.addSubscription(strokeSizeUnit?.observe(resolver, callback))
            }
        }

        @JvmStatic
        fun addRefsFromRange(
            subscriber: ExpressionSubscriber,
            value: Range?,
            resolver: ExpressionResolver,
            callback: (Any?) -> Unit
        ) {
            // Both ends are required expressions and are observed end first, then start.
            if (value == null) return
            subscriber.addSubscription(value.end.observe(resolver, callback))
            subscriber.addSubscription(value.start.observe(resolver, callback))
        }

        @JvmStatic
        fun addRefsFromShape(
            subscriber: ExpressionSubscriber,
            value: Shape?,
            resolver: ExpressionResolver,
            callback: ShapeUpdateCallback
        ) {
            // Only StrokeShape and ColorShape carry expressions here; any other Shape, and null,
            // falls through the when and subscribes nothing. Unlike the other helpers, the
            // callback is a ShapeUpdateCallback.
            when (value) {
                is StrokeShape -> {
                    val strokeData = value.data
                    // Stroke width is optional, so null may reach addSubscription; color is always
                    // observed.
                    subscriber.addSubscription(strokeData.width?.observe(resolver, callback))
                    subscriber.addSubscription(strokeData.color.observe(resolver, callback))
                }

                is ColorShape -> {
                    val colorData = value.data
                    subscriber.addSubscription(colorData.color.observe(resolver, callback))
                }
            }
        }

        @JvmStatic
        fun addRefsFromFilter(
            subscriber: ExpressionSubscriber,
            value: Filter?,
            resolver: ExpressionResolver,
            callback: (Any?) -> Unit
        ) {
            // Only blur and tint filters are handled; a blur contributes radius and color, a tint
            // only color, and anything else adds nothing.
            when (value) {
                is BlurFilter -> {
                    val blurData = value.data
                    subscriber.addSubscription(blurData.radius.observe(resolver, callback))
                    subscriber.addSubscription(blurData.color.observe(resolver, callback))
                }

                is TintFilter -> {
                    val colorFilterData = value.data
                    subscriber.addSubscription(colorFilterData.color.observe(resolver, callback))
                }
            }
        }

        @JvmStatic
        fun addRefsFromBorder(
            subscriber: ExpressionSubscriber, value: Border?, resolver: ExpressionResolver, callback: (Any?) -> Unit
        ) {
            // radius is optional; the three ranges and the tooltip go through their own helpers,
            // each of which ignores a null argument.
            if (value == null) return
            subscriber.addSubscription(value.radius?.observe(resolver, callback))
            addRefsFromRange(subscriber, value.horizontalRange, resolver, callback)
            addRefsFromRange(subscriber, value.verticalRange, resolver, callback)
            addRefsFromRange(subscriber, value.innerRange, resolver, callback)
            addRefsFromTooltip(subscriber, value.tooltip, resolver, callback)
        }

        @JvmStatic
        fun addRefsFromTransition(
            subscriber: ExpressionSubscriber, value: Transition?, resolver: ExpressionResolver, callback: (Any?) -> Unit
        ) {
            // A border transition delegates to addRefsFromBorder, which reaches its ranges and
            // tooltip. A tooltip transition observes its optional radius, its range and a nested
            // tooltip. Other transitions, and null, add nothing.
            when (value) {
                is BorderTransition -> addRefsFromBorder(subscriber, value.data, resolver, callback)
                is TooltipTransition -> {
                    val tooltipData = value.data
                    subscriber.addSubscription(tooltipData.radius?.observe(resolver, callback))
                    addRefsFromRange(subscriber, tooltipData.range, resolver, callback)
                    addRefsFromTooltip(subscriber, tooltipData.tooltip, resolver, callback)
                }
            }
        }

        @JvmStatic
        fun addRefsFromBackground(
            subscriber: ExpressionSubscriber, value: Background?, resolver: ExpressionResolver, callback: (Any?) -> Unit
        ) {
            // Gradient backgrounds observe both ends, radius backgrounds their optional radius,
            // and solid backgrounds an optional color plus up to four corner radius expressions.
            when (value) {
                is GradientBackground -> {
                    val radialGradientData = value.data
                    subscriber.addSubscription(radialGradientData.end.observe(resolver, callback))
                    subscriber.addSubscription(radialGradientData.start.observe(resolver, callback))
                }

                is RadiusBackground -> {
                    val radialGradientDrawableData = value.data
                    subscriber.addSubscription(radialGradientDrawableData.radius?.observe(resolver, callback))
                }

                is SolidBackground -> {
                    val solidData = value.data
                    subscriber.addSubscription(solidData.color?.observe(resolver, callback))

                    // startRadius and endRadius are each optional and hold vertical and horizontal
                    // expressions. Each is observed through a chain of safe calls, so a missing
                    // level at any point yields null for addSubscription.
                    val gradientRadiusDrawableData = solidData.startRadius
                    subscriber.addSubscription(
                        gradientRadiusDrawableData?.vertical?.observe(
                            resolver,
                            callback
                        )
                    )
                    subscriber.addSubscription(
                        gradientRadiusDrawableData?.horizontal?.observe(
                            resolver,
                            callback
                        )
                    )

                    val gradientDrawableExDrawableData = solidData.endRadius
                    subscriber.addSubscription(
                        gradientDrawableExDrawableData?.vertical?.observe(
                            resolver,
                            callback
                        )
                    )
                    subscriber.addSubscription(
                        gradientDrawableExDrawableData?.horizontal?.observe(
                            resolver,
                            callback
                        )
                    )
                }
            }
        }

        @JvmStatic
        fun addRefsFromTooltip(
            subscriber: ExpressionSubscriber, value: Tooltip?, resolver: ExpressionResolver, callback: (Any?) -> Unit
        ) {
            // All three tooltip expressions are required and are observed as color, offsetY, then
            // offsetX.
            if (value == null) return
            subscriber.addSubscription(value.color.observe(resolver, callback))
            subscriber.addSubscription(value.offsetY.observe(resolver, callback))
            subscriber.addSubscription(value.offsetX.observe(resolver, callback))
        }

        /**
         * Turns #RGB, #ARGB, #RRGGBB or #AARRGGBB text into a packed 32-bit Int. An empty string,
         * a missing leading # and any other length all throw IllegalArgumentException.
         */
        @JvmStatic
        fun parseColor(colorString: String): Int {
            if (colorString.isEmpty()) {
                throw IllegalArgumentException("Expected color string, actual string is empty")
            }
            if (colorString[0] != '#') {
                throw IllegalArgumentException("Unknown color $colorString")
            }

            // parseLong with radix 16 is used because eight hex digits can exceed Int.MAX_VALUE.
            // toInt then keeps the low 32 bits, so a leading byte of 80 or above gives a negative
            // Int. Non-hex characters make parseLong throw NumberFormatException.
            return java.lang.Long.parseLong(
                when (colorString.length) {
                    // Three digits: each is doubled and ff is prepended. Example: #abc becomes
                    // ffaabbcc, which is 0xffaabbcc, and as an Int that is -5588020.
                    4 -> String(
                        charArrayOf(
                            'f', 'f',
                            colorString[1], colorString[1],
                            colorString[2], colorString[2],
                            colorString[3], colorString[3]
                        )
                    )

                    // Four digits: each is doubled with no prefix, so the leading byte comes from
                    // the input. Example: #8abc becomes 88aabbcc.
                    5 -> String(
                        charArrayOf(
                            colorString[1], colorString[1],
                            colorString[2], colorString[2],
                            colorString[3], colorString[3],
                            colorString[4], colorString[4]
                        )
                    )

                    // Six digits get ff prepended. Example: #112233 becomes ff112233.
                    7 -> {
                        "ff" + colorString.substring(1)
                    }

                    // Eight digits are used as written.
                    9 -> colorString.substring(1)

                    else -> {
                        // The length includes the #, so inputs such as #12 or #1234567 land here.
                        throw IllegalArgumentException("Unknown color $colorString")
                    }
                },
                16
            ).toInt()
        }

        @JvmStatic
        fun readTableInfo(connection: SQLiteConnection, tableName: String): TableInfo {
            // The result maps each column name to a Column built from one table_info row.
            val map: Map<String, Column> = connection.prepare("PRAGMA table_info(`$tableName`)").use { statement ->
                if (!statement.step()) {
                    emptyMap()
                } else {
                    val nameIndex = StatementUtils.getColumnIndex(statement, "name")
                    val typeIndex = StatementUtils.getColumnIndex(statement, "type")
                    val notNullIndex = StatementUtils.getColumnIndex(statement, "notnull")
                    val pkIndex = StatementUtils.getColumnIndex(statement, "pk")
                    val defaultIndex = StatementUtils.getColumnIndex(statement, "dflt_value")

                    buildMap {
                        // A do-while is used because the step above has already moved to the first
                        // row; a plain while loop would skip it.
                        do {
                            val name = statement.getText(nameIndex)
                            val type = statement.getText(typeIndex)
                            // Any nonzero notnull value means NOT NULL. pk is the column's
                            // position in the primary key, or 0 when the column is not part of it.
                            val notNull = statement.getLong(notNullIndex) != 0L
                            val pk = statement.getLong(pkIndex)
                            // A SQL NULL default becomes Kotlin null rather than text.
                            val defaultValue =
                                if (statement.isNull(defaultIndex)) null
                                else statement.getText(defaultIndex)

                            put(
                                name,
                                Column(pk.toInt(), name, type, defaultValue, notNull, 2)
                            )
                        } while (statement.step())
                    }
                }
            }

            // A foreign key over several columns spans several rows here, which share one id and
            // are numbered by seq.
            val fkMap = connection.prepare("PRAGMA foreign_key_list(`$tableName`)")
                .use { statement ->
                    val idIndex = StatementUtils.getColumnIndex(statement, "id")
                    val seqIndex = StatementUtils.getColumnIndex(statement, "seq")
                    val targetTableIndex = StatementUtils.getColumnIndex(statement, "table")
                    val deleteActionIndex = StatementUtils.getColumnIndex(statement, "on_delete")
                    val updateActionIndex = StatementUtils.getColumnIndex(statement, "on_update")

                    val matrixColumns = SchemaReader.readForeignKeyColumns(statement)

                    // reset rewinds the statement, so the loop below starts from its first row
                    // however far readForeignKeyColumns stepped.
                    statement.reset()

                    buildSet {
                        while (statement.step()) {
                            // Only the seq 0 row of each key is used to build it, so a
                            // multi-column key is added once; its column lists come from
                            // matrixColumns instead.
                            if (statement.getLong(seqIndex) != 0L) continue

                            val id = statement.getLong(idIndex).toInt()

                            val fromColumns = ArrayList<String>()
                            val toColumns = ArrayList<String>()
                            // fromColumns and toColumns are filled in pairs in matrixColumns
                            // order, so index i of one list matches index i of the other.
                            matrixColumns.filter { it.id == id }.forEach { key ->
                                fromColumns.add(key.from)
                                toColumns.add(key.to)
                            }

                            add(
                                ForeignKey(
                                    statement.getText(targetTableIndex),
                                    statement.getText(deleteActionIndex),
                                    fromColumns,
                                    statement.getText(updateActionIndex),
                                    toColumns
                                )
                            )
                        }
                    }
                }

            val indices = connection.prepare("PRAGMA index_list(`$tableName`)")
                .use { statement ->
                    val nameIdx = StatementUtils.getColumnIndex(statement, "name")
                    val originIdx = StatementUtils.getColumnIndex(statement, "origin")
                    val uniqueIdx = StatementUtils.getColumnIndex(statement, "unique")

                    if (nameIdx == -1 || originIdx == -1 || uniqueIdx == -1) {
                        return@use null
                    }

                    buildSet {
                        while (statement.step()) {
                            // Only indexes created by CREATE INDEX (origin c) are kept; those
                            // SQLite makes for UNIQUE or PRIMARY KEY constraints are skipped.
                            if ("c" != statement.getText(originIdx)) continue

                            // If readIndex returns null for any kept index, the whole indices
                            // result becomes null, dropping the indexes already collected.
                            add(
                                SchemaReader.readIndex(
                                    connection,
                                    statement.getText(nameIdx),
                                    statement.getLong(uniqueIdx) == 1L
                                ) ?: return@use null
                            )
                        }
                    }
                }

            return TableInfo(tableName, map, fkMap, indices)
        }

        /**
         * Multiplies two longs but returns Long.MAX_VALUE or Long.MIN_VALUE instead of wrapping
         * when the true product does not fit.
         */
        @JvmStatic
        fun saturatedMultiply(a: Long, b: Long): Long {
            // For each operand, numberOfLeadingZeros of the value plus that of its complement
            // counts its redundant sign bits. The sum over both operands bounds the product's bit
            // length. Example: a = 3 gives 62 + 0 and b = 5 gives 61 + 0, for a total of 123.
            val leadingZeros = java.lang.Long.numberOfLeadingZeros(a) +
                    java.lang.Long.numberOfLeadingZeros(a.inv()) +
                    java.lang.Long.numberOfLeadingZeros(b) +
                    java.lang.Long.numberOfLeadingZeros(b.inv())
            // A total of 66 or more means the product always fits, so it is computed directly; 3 *
            // 5 takes this path and returns 15.
            if (leadingZeros > 65) {
                return a * b
            }
            // Saturated result: MAX_VALUE for a non-negative product, MIN_VALUE for a negative one.
            val limit = ((a xor b) ushr 63) + Long.MAX_VALUE
            // A total below 64 always overflows: a = b = 2^32 gives 31 + 0 twice, a total of 62,
            // so MAX_VALUE is returned. The extra test catches a negative a times MIN_VALUE, such
            // as -1 * MIN_VALUE, whose true value exceeds MAX_VALUE; the signs agree there, so
            // limit is MAX_VALUE.
            if ((leadingZeros < 64) or ((b == Long.MIN_VALUE) and (a < 0L))) {
                return limit
            }
            val result = a * b
            // At exactly 64 or 65 the product may or may not fit, so it is computed and checked by
            // dividing back; a mismatch means it wrapped.
            if (a != 0L && result / a != b) {
                return limit
            }
            return result
        }

        @JvmStatic
        fun loadStringSerializer(stringCompanion: String.Companion) {
            StringSerializer.INSTANCE
        }

        /**
         * True when either axis is determined. An axis is determined when its measured behaviour
         * is FIXED or WRAP_CONTENT, or MATCH_PARENT while the matching param is not WRAP_CONTENT.
         * Params matter only in that MATCH_PARENT case, and a null measured value leaves its axis
         * undetermined. Example: measuredWidth MATCH_PARENT with widthParam WRAP_CONTENT and
         * measuredHeight null gives false; measuredHeight FIXED would give true.
         */
        @JvmStatic
        fun hasDeterminedSize(
            widthParam: DimensionBehaviour?,
            heightParam: DimensionBehaviour?,
            measuredWidth: DimensionBehaviour?,
            measuredHeight: DimensionBehaviour?
        ): Boolean = (measuredWidth == DimensionBehaviour.FIXED || measuredWidth == DimensionBehaviour.WRAP_CONTENT || (measuredWidth == DimensionBehaviour.MATCH_PARENT && widthParam != DimensionBehaviour.WRAP_CONTENT)) ||
                (measuredHeight == DimensionBehaviour.FIXED || measuredHeight == DimensionBehaviour.WRAP_CONTENT || (measuredHeight == DimensionBehaviour.MATCH_PARENT && heightParam != DimensionBehaviour.WRAP_CONTENT))

        /**
         * Keys are always handled by StringSerializer.INSTANCE; only the value serializer varies
         * between calls.
         */
        @JvmStatic
        fun mapSerializer(valueSerializer: Serializer<*>) =
            LinkedMapSerializer(StringSerializer.INSTANCE, valueSerializer, 1)

        /**
         * Builds AdChoices from JSON or returns null. Errors go to two places: reportError sends
         * an ErrorReport only when reportErrors is true, while the ValidationNode tree always
         * records a code at the bad field's path. A bad option is dropped on its own. The whole
         * result is rejected only for a bad iconLink, or when no option survives and clickLink is
         * empty or invalid.
         */
        @JvmStatic
        fun parseAdChoices(
            json: JSONObject,
            source: String?,
            requestId: String?,
            slotId: Int,
            reportErrors: Boolean,
            errors: ValidationNode,
            context: Context?
        ): AdChoices? {
            // optString returns an empty string for a missing key, so a missing iconLink and an
            // empty one both end at the rejection at the bottom with 3006. A present but invalid
            // link is recorded with 3007.
            val iconLink = json.optString("iconLink")
            if (!TextUtils.isEmpty(iconLink) && Urls.isValidUrl(iconLink)) {
                val clickLink = json.optString("clickLink")
                // Problems with clickLink are only recorded here and are not yet fatal; the result
                // can still be built when at least one option parses.
                if (TextUtils.isEmpty(clickLink)) {
                    errors.child("clickLink").report(3006)
                } else if (!Urls.isValidUrl(clickLink)) {
                    errors.child("clickLink").reportValue(3007, clickLink)
                }
                val optionsArray = json.optJSONArray("options")
                val options: ArrayList<AdChoicesOption>?
                val length = optionsArray?.length() ?: 0
                // A missing or empty options array gives null options, which leaves a valid
                // clickLink as the only way to succeed.
                if (optionsArray != null && length != 0) {
                    val rawCloseUrl = json.optString("closeUrl")
                    var closeUrl: String? = null
                    // closeUrl stays null unless it is present and valid. An invalid one is
                    // reported and then ignored, so options without their own url get no close
                    // fallback.
                    if (!rawCloseUrl.isEmpty()) {
                        if (!Urls.isValidUrl(rawCloseUrl)) {
                            reportError("Bad value", "Invalid closeUrl in adChoices", source, requestId, slotId, reportErrors, context)
                            errors.child("closeUrl").report(3007)
                        } else {
                            closeUrl = rawCloseUrl
                        }
                    }
                    val optionErrors = errors.child("options")
                    val parsed = ArrayList<AdChoicesOption>()
                    // Each element is parsed in its own labelled block, which returns null at the
                    // first error. Nulls are skipped below, so the options after a bad one are
                    // still parsed.
                    for (i in 0 until length) {
                        val optionJson = optionsArray.optJSONObject(i)
                        val optionNode = optionErrors.element(i)
                        val option: AdChoicesOption? = run option@{
                            if (optionJson == null) {
                                reportError("Bad value", "null adChoices option", source, requestId, slotId, reportErrors, context)
                                optionNode.reportSelf(3007)
                                return@option null
                            }
                            val typeNode = optionNode.child("type")
                            // has separates a missing type from an empty one. A missing type is
                            // recorded with 3006; an empty string falls through to the
                            // unknown-type branch and is recorded with 3007 and the value.
                            if (!optionJson.has("type")) {
                                reportError("Bad value", "AdChoices option hasn't type", source, requestId, slotId, reportErrors, context)
                                typeNode.report(3006)
                                return@option null
                            }
                            val type = optionJson.optString("type")
                            // default, hide and complain share the path further down, copy has its
                            // own rules, and any other type is rejected.
                            if (type != "default" && type != "hide" && type != "complain") {
                                if (type == "copy") {
                                    val name = optionJson.optString("name")
                                    if (TextUtils.isEmpty(name)) {
                                        reportError("Required field", "Invalid name in adChoices option", source, requestId, slotId, reportErrors, context)
                                        optionNode.child("name").report(3006)
                                        return@option null
                                    }
                                    val shouldCloseAd = optionJson.optBoolean("shouldCloseAd", true)
                                    // The url is resolved before copyText is checked, so url and
                                    // id problems of a copy option are reported even when the
                                    // option is then dropped for lacking copyText.
                                    val url = resolveOptionUrl(optionJson, closeUrl, shouldCloseAd, source, requestId, slotId, reportErrors, optionNode, context)
                                    // copyText is null when the key is missing, and
                                    // TextUtils.isEmpty treats null and empty alike. A copy option
                                    // carries no clickLink; the null passed to the constructor
                                    // takes its place.
                                    val copyText = if (!optionJson.has("copyText")) null else optionJson.optString("copyText")
                                    if (TextUtils.isEmpty(copyText)) {
                                        reportError("Bad value", "AdChoices option hasn't copy text ", source, requestId, slotId, reportErrors, context)
                                        optionNode.child("copyText").report(3006)
                                        return@option null
                                    }
                                    val alias = if (!optionJson.has("alias")) null else optionJson.optString("alias")
                                    return@option AdChoicesOption(name, "copy", url, null, copyText, alias, shouldCloseAd)
                                }
                                reportError("Required field", "Invalid adChoices option type", source, requestId, slotId, reportErrors, context)
                                typeNode.reportValue(3007, type)
                                return@option null
                            }
                            val name = optionJson.optString("name")
                            if (TextUtils.isEmpty(name)) {
                                reportError("Required field", "Invalid name in adChoices option", source, requestId, slotId, reportErrors, context)
                                optionNode.child("name").report(3006)
                                return@option null
                            }
                            val shouldCloseAd = optionJson.optBoolean("shouldCloseAd", true)
                            val optionClickLink = optionJson.optString("clickLink")
                            // Example: an option with type hide and a name, shouldCloseAd left at
                            // its default true and no url or id, given a valid closeUrl, gets
                            // closeUrl followed by &reason= as its url.
                            val url = resolveOptionUrl(optionJson, closeUrl, shouldCloseAd, source, requestId, slotId, reportErrors, optionNode, context)
                            // An invalid option clickLink drops the option only when no url was
                            // resolved; otherwise the option is kept with that clickLink still in
                            // it.
                            if (!optionClickLink.isEmpty() && !Urls.isValidUrl(optionClickLink)) {
                                reportError("Bad value", "Invalid clickLink in adChoices option", source, requestId, slotId, reportErrors, context)
                                optionNode.child("clickLink").report(3007)
                                if (url == null) {
                                    return@option null
                                }
                            }
                            val alias = if (!optionJson.has("alias")) null else optionJson.optString("alias")
                            AdChoicesOption(name, type, url, optionClickLink, null, alias, shouldCloseAd)
                        }
                        if (option != null) {
                            parsed.add(option)
                        }
                    }
                    // If every option failed, the list collapses to null, the same as no options,
                    // which sends the result through the clickLink check below.
                    options = if (parsed.isEmpty()) null else parsed
                } else {
                    options = null
                }
                // Without options, the top-level clickLink must be a valid URL. The options node
                // is marked only when the key is absent; an empty or fully invalid array leaves
                // its element-level records as the only trace.
                if (options == null && (TextUtils.isEmpty(clickLink) || !Urls.isValidUrl(clickLink))) {
                    reportError("Required field", "Invalid clickLink in adChoices", source, requestId, slotId, reportErrors, context)
                    if (!json.has("options")) {
                        errors.child("options").report(3007)
                    }
                    return null
                }
                // When options survive, clickLink is passed as it is, even if it is empty or
                // invalid.
                val adChoices = AdChoices(ImageData(iconLink), clickLink)
                adChoices.options = options
                return adChoices
            }
            reportError("Required field", "Invalid iconLink in adChoices", source, requestId, slotId, reportErrors, context)
            errors.child("iconLink").report(if (TextUtils.isEmpty(iconLink)) 3006 else 3007)
            return null
        }

        /**
         * Returns the option's url when it is valid; otherwise it falls back to closeUrl with a
         * reason parameter, or returns null. An empty url is treated as absent and not reported,
         * while a non-empty invalid one is reported before the fallback.
         */
        @JvmStatic
        fun resolveOptionUrl(
            option: JSONObject,
            closeUrl: String?,
            shouldCloseAd: Boolean,
            source: String?,
            requestId: String?,
            slotId: Int,
            reportErrors: Boolean,
            errors: ValidationNode,
            context: Context?
        ): String? {
            val rawUrl = option.optString("url")
            var url: String? = rawUrl
            if (!Urls.isValidUrl(rawUrl)) {
                if (!rawUrl.isEmpty()) {
                    reportError("Bad value", "Invalid url in adChoices option", source, requestId, slotId, reportErrors, context)
                    errors.child("url").report(3007)
                }
                // The fallback applies only when a valid closeUrl exists and the option closes the
                // ad. Example: closeUrl C with id 3 gives C&reason=3; with no id it gives
                // C&reason= with nothing after it.
                if (closeUrl != null && shouldCloseAd) {
                    var reasonUrl = closeUrl + "&reason="
                    // isNull is true both for a missing id and for JSON null, so neither is
                    // reported. optInt yields 0 for a value that is not numeric, so such an id,
                    // like 0 or a negative one, is reported and left out of the url.
                    val idMissing = option.isNull("id")
                    val optionId = option.optInt("id")
                    if (!idMissing) {
                        if (optionId >= 1) {
                            reasonUrl += optionId
                        } else {
                            reportError("Bad value", "Invalid id in adChoices option", source, requestId, slotId, reportErrors, context)
                            errors.child("id").report(3007)
                        }
                    }
                    url = reasonUrl
                } else {
                    url = null
                }
            }
            return url
        }

        /**
         * Does nothing unless enabled. Otherwise it fills an ErrorReport of the given type with
         * the message, slot, request id and source and sends it with the context, which may be
         * null.
         */
        @JvmStatic
        fun reportError(
            type: String?,
            message: String?,
            source: String?,
            requestId: String?,
            slotId: Int,
            enabled: Boolean,
            context: Context?
        ) {
            if (!enabled) {
                return
            }
            val report = ErrorReport.create(type)
            report.message = message
            report.slotId = slotId
            report.requestId = requestId
            report.source = source
            report.send(context)
        }

        /**
         * Copies the array's items into a mutable list, lets function edit that list in place, and
         * builds a new JSONArray from the result; the input array is not modified here. Null items
         * are not copied, so they are absent both from the list that function sees and from the
         * output.
         */
        @JvmStatic
        fun transformJsonArray(array: JSONArray, function: (MutableList<Any>) -> Unit): JSONArray {
            val length = array.length()
            val items = ArrayList<Any>(length)
            for (i in 0 until length) {
                val item: Any? = array.get(i)
                if (item != null) {
                    items.add(item)
                }
            }
            val mutableItems = items.toMutableList()
            function.invoke(mutableItems)
            return JSONArray(mutableItems)
        }

        /**
         * Compares the calling thread's Looper with the main Looper. A thread without a Looper
         * gets null from myLooper and so counts as off the main thread.
         */
        @JvmStatic
        fun checkMainThread() {
            val mainLooper = Looper.getMainLooper()
            val looper = Looper.myLooper()
            if (mainLooper != looper) {
                // The message parts are built but not reported anywhere.
                "Code run not in main thread!" + " "
                Objects.toString(mainLooper)
                Objects.toString(looper)
            }
        }

        /**
         * The message is formatted with String.format only when condition is false, so the
         * formatting cost arises only on failure.
         */
        @JvmStatic
        fun checkState(condition: Boolean, format: String, vararg args: Any?) {
            if (!condition) {
                throw IllegalStateException(java.lang.String.format(format, *args))
            }
        }

        /**
         * Only IOException is swallowed; a RuntimeException thrown by close still propagates.
         */
        @JvmStatic
        fun closeQuietly(closeable: Closeable) {
            try {
                closeable.close()
            } catch (e: IOException) {
            }
        }

        /**
         * Parses value according to type and wraps it in the matching stored-value class. Every
         * parsing failure surfaces as StoredValueException: code 1 wraps the underlying exception,
         * and code 2 carries a message instead.
         */
        @JvmStatic
        fun createStoredValue(type: StoredValueType, name: String, value: String): com.bumptech.glide.d_2 {
            // Types with no branch here, such as ARRAY and DICT, reach the else and cannot be
            // created from a string.
            return when (type) {
                StoredValueType.STRING -> StringValue(name, value)

                StoredValueType.INTEGER -> {
                    val parsed = try {
                        java.lang.Long.parseLong(value)
                    } catch (e: NumberFormatException) {
                        throw StoredValueException(1, e, null)
                    }
                    IntegerValue(name, parsed)
                }

                StoredValueType.BOOLEAN -> {
                    // Accepts exactly true or false, case-sensitive, and then the integers 1 and
                    // 0. Example: 1 gives true. 2 parses but maps to null and raises the message
                    // exception. yes fails Integer.parseInt and is wrapped with its cause.
                    val parsed: Boolean = value.toBooleanStrictOrNull() ?: run {
                        val number = try {
                            Integer.parseInt(value)
                        } catch (e: NumberFormatException) {
                            throw StoredValueException(1, e, null)
                        }
                        when (number) {
                            0 -> false
                            1 -> true
                            else -> null
                        } ?: throw StoredValueException(2, null, "Unable to convert $value to boolean")
                    }
                    BooleanValue(name, parsed)
                }

                StoredValueType.NUMBER -> {
                    val parsed = try {
                        java.lang.Double.parseDouble(value)
                    } catch (e: NumberFormatException) {
                        throw StoredValueException(1, e, null)
                    }
                    DoubleValue(name, parsed)
                }

                StoredValueType.COLOR -> {
                    // stringToColor yields null for text it cannot read, which becomes a format
                    // exception that quotes the value.
                    val color = ValueConverters.stringToColor.invoke(value) as Int?
                        ?: throw StoredValueException(2, null, "Wrong value format for color stored value: '$value'")
                    ColorValue(name, color)
                }

                StoredValueType.URL -> {
                    // A URL is constructed only to validate the text; the object is discarded and
                    // the original string is stored. MalformedURLException is rethrown as
                    // IllegalArgumentException, which the outer catch then wraps.
                    try {
                        try {
                            URL(value)
                        } catch (e: MalformedURLException) {
                            throw IllegalArgumentException("Invalid url $value")
                        }
                    } catch (e: IllegalArgumentException) {
                        throw StoredValueException(1, e, null)
                    }
                    UrlValue(name, value)
                }

                else -> throw StoredValueException(2, null, "Cannot create stored value of type = '$type'.")
            }
        }

        /**
         * Lazily creates a single SharedExecutor. instance is checked again under the class lock,
         * so concurrent first callers build only one, and later calls skip the lock.
         */
        @JvmStatic
        fun sharedExecutor(): SharedExecutor {
            if (SharedExecutor.instance == null) {
                synchronized(SharedExecutor::class.java) {
                    if (SharedExecutor.instance == null) {
                        SharedExecutor.instance = SharedExecutor(0)
                    }
                }
            }
            return SharedExecutor.instance
        }

        /**
         * Divides with the given rounding mode. Integer division truncates toward zero, so the
         * quotient moves one step away from zero when the mode calls for it. A zero divisor throws
         * ArithmeticException at the first division.
         */
        @JvmStatic
        fun divide(dividend: Long, divisor: Long, mode: RoundingMode): Long {
            val quotient = dividend / divisor
            val remainder = dividend - divisor * quotient
            // An exact division needs no rounding under any mode, including UNNECESSARY.
            if (remainder == 0L) {
                return quotient
            }
            // +1 or -1 depending on the sign of the exact result.
            val signum = ((dividend xor divisor) shr 63).toInt() or 1
            // Example: FLOOR with -7 and 2 gives quotient -3, remainder -1 and signum -1, so
            // increment is true and the result is -4; DOWN keeps -3. The remainder is nonzero at
            // this point, so UNNECESSARY always throws.
            val increment = when (mode) {
                RoundingMode.UNNECESSARY -> {
                    if (remainder != 0L) {
                        throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
                    }
                    false
                }

                RoundingMode.DOWN -> false
                RoundingMode.FLOOR -> signum < 0
                RoundingMode.UP -> true
                RoundingMode.CEILING -> signum > 0
                RoundingMode.HALF_DOWN, RoundingMode.HALF_UP, RoundingMode.HALF_EVEN -> {
                    // toHalf compares the remainder with what is left of the divisor: zero means
                    // an exact half, and a positive value means past half. Example: HALF_EVEN with
                    // 7 and 2 gives remainder 1 and toHalf = 1 - (2 - 1) = 0, a tie. The quotient
                    // 3 is odd, so the result rounds to 4, while HALF_DOWN keeps 3.
                    val absRemainder = Math.abs(remainder)
                    val toHalf = absRemainder - (Math.abs(divisor) - absRemainder)
                    if (toHalf == 0L) {
                        mode == RoundingMode.HALF_UP || mode == RoundingMode.HALF_EVEN && (1L and quotient) != 0L
                    } else {
                        toHalf > 0L
                    }
                }

                else -> throw AssertionError()
            }
            return if (increment) quotient + signum.toLong() else quotient
        }

        /**
         * Ends the current transaction on the underlying SQLite database, ignoring only
         * IllegalStateException; other exceptions propagate.
         */
        @JvmStatic
        fun endTransactionQuietly(db: Database) {
            try {
                db.sqliteDatabase.endTransaction()
            } catch (rethrown: IllegalStateException) {

            }
        }

        /**
         * Writes one stored value through the storage of the view's stored-values controller,
         * under a key of stored_value_ followed by o(). Each storage error is reported to the
         * view's error collector, and the method returns true only when no error came back.
         */
        @JvmStatic
        fun saveStoredValue(
            storedValue: com.bumptech.glide.d_2,
            ttl: Long,
            div2View: MenuBindingState
        ): Boolean {
            val storedValuesController = div2View.div2Component.storedValuesController
            val serviceHub = div2View.viewComponent.getServiceHub()
            val divTag = div2View.divTag
            val errorCollector = serviceHub.errorCollectorFor(div2View.divData, divTag)

            val expirationKey = "stored_value_${storedValue.o()}"
            // Url and color values are stored as their toString text; the other six kinds store
            // p() as returned. Any other subclass throws NoWhenBranchMatchedException.
            val value: Any? = when (storedValue) {
                is StringValue, is IntegerValue, is BooleanValue,
                is ArrayValue, is DictValue, is DoubleValue -> storedValue.p()

                is UrlValue, is ColorValue -> storedValue.p().toString()

                else -> throw NoWhenBranchMatchedException()
            }

            val json = JSONObject().apply {
                // ttl is in seconds: it is scaled to milliseconds and added to the current
                // wall-clock time. Example: ttl 60 at time T stores T + 60000.
                put("expiration_time", ttl * 1000 + System.currentTimeMillis())

                put(
                    "type",
                    when (storedValue) {
                        is StringValue -> StoredValueType.STRING
                        is IntegerValue -> StoredValueType.INTEGER
                        is BooleanValue -> StoredValueType.BOOLEAN
                        is DoubleValue -> StoredValueType.NUMBER
                        is ColorValue -> StoredValueType.COLOR
                        is UrlValue -> StoredValueType.URL
                        is ArrayValue -> StoredValueType.ARRAY
                        is DictValue -> StoredValueType.DICT
                        else -> throw NoWhenBranchMatchedException()
                    }.value
                )

                put("value", value)
            }

            val payload = SavePayload(listOf(SimpleRawJson(expirationKey, json)))
            // The Storage comes from forcing the controller's lazy delegate, so the first save may
            // create it.
            val storage = (storedValuesController.delegate as Lazy<*>).value as Storage
            val jsons = payload.jsons
            // Every record is put in the cache before the operations run, so the cache holds it
            // even when execution reports errors.
            for (rawJson in jsons) {
                storage.cache.put(rawJson.id, rawJson)
            }
            val repository = storage.repository
            val actionOnError = payload.actionOnError
            val holder = repository.storageHolder as StorageHolder
            val operations = ArrayList<Operation>()
            // OperationsBuilder fills the operations list, and all operations then run in one call
            // through the holder's ServiceHub delegate with the payload's actionOnError.
            OperationsBuilder(6, holder, jsons).invoke(operations)
            val result = (holder.delegate as ServiceHub).execute(actionOnError, *operations.toTypedArray())
            val errors = ArrayList<StorageException>()
            errors.addAll(Storage.toExceptions(result.errors))
            SaveResult(jsons, errors)

            // Each error is logged on its own and none is thrown, so the Boolean result is the
            // caller's only sign of failure.
            errors.forEach { error ->
                errorCollector.logError(error)
            }

            return errors.isEmpty()
        }

        /**
         * Puts widget into a WidgetGroup for the given orientation, merging groups where needed,
         * and spreads membership through its anchors. Orientation 0 uses horizontalGroup; any
         * other value uses verticalGroup. groups holds the live groups and is edited in place; the
         * returned group is the one the widget now belongs to.
         */
        @JvmStatic
        fun findGroup(
            widget: Widget,
            orientation: Int,
            groups: ArrayList<WidgetGroup>,
            group: WidgetGroup?
        ): WidgetGroup? {
            var current = group
            val groupId = if (orientation == 0) widget.horizontalGroup else widget.verticalGroup
            // If the widget already has a group other than the given one, that group is looked up
            // in groups. The given group, if any, has moveTo called toward it and is removed from
            // the list, and the found group becomes current.
            if (groupId != -1 && (current == null || groupId != current.id)) {
                for (i in 0 until groups.size) {
                    val candidate = groups[i]
                    if (candidate.id == groupId) {
                        if (current != null) {
                            current.moveTo(orientation, candidate)
                            groups.remove(current)
                        }
                        current = candidate
                        break
                    }
                }
            } else if (groupId != -1) {
                // The widget is already in the given group, so there is nothing to merge or
                // traverse.
                return current
            }
            // There is no group yet, either because none was passed or because the widget's
            // recorded id was not found. A helper widget first tries its first grouped child's
            // group; only if that fails is a new group created.
            if (current == null) {
                if (widget is HelperWidget) {
                    // Reuse the group of the first child that already belongs to one.
                    var childGroup = -1
                    for (i in 0 until widget.widgetCount) {
                        val child = widget.widgets[i]
                        if (orientation == 0 && child.horizontalGroup != -1) {
                            childGroup = child.horizontalGroup
                            break
                        }
                        if (orientation == 1 && child.verticalGroup != -1) {
                            childGroup = child.verticalGroup
                            break
                        }
                    }
                    if (childGroup != -1) {
                        for (i in 0 until groups.size) {
                            val candidate = groups[i]
                            if (candidate.id == childGroup) {
                                current = candidate
                                break
                            }
                        }
                    }
                }
                // A new group starts with an empty widget list, no results and resultIndex -1.
                // WidgetGroup.nextId is post-incremented, so each new group takes the next value
                // of this shared counter.
                if (current == null) {
                    val created = WidgetGroup()
                    created.widgets = ArrayList()
                    created.results = null
                    created.resultIndex = -1
                    created.id = WidgetGroup.nextId++
                    created.orientation = orientation
                    current = created
                }
                groups.add(current)
            }
            val members = current.widgets
            // The contains check means a widget already in the group has its anchors walked only
            // once per group.
            if (!members.contains(widget)) {
                members.add(widget)
                // A guideline also collects its own anchor, using index 1 when its orientation is
                // 0 and 0 otherwise.
                if (widget is Guideline) {
                    widget.anchor.collectGroup(if (widget.orientation == 0) 1 else 0, current, groups)
                }
                val id = current.id
                // The widget's group id is set before any of its anchors are walked. Horizontal
                // grouping follows the left, right and center anchors; vertical grouping follows
                // the top, bottom, baseline and center anchors.
                if (orientation == 0) {
                    widget.horizontalGroup = id
                    widget.leftAnchor.collectGroup(orientation, current, groups)
                    widget.rightAnchor.collectGroup(orientation, current, groups)
                } else {
                    widget.verticalGroup = id
                    widget.topAnchor.collectGroup(orientation, current, groups)
                    widget.bottomAnchor.collectGroup(orientation, current, groups)
                    widget.baselineAnchor.collectGroup(orientation, current, groups)
                }
                widget.centerAnchor.collectGroup(orientation, current, groups)
            }
            return current
        }

        /**
         * Binary greatest common divisor of two non-negative longs. gcd(0, b) is b and gcd(a, 0)
         * is a, so gcd(0, 0) is 0.
         */
        @JvmStatic
        fun gcd(a: Long, b: Long): Long {
            MathChecks.checkNonNegative(a, "a")
            MathChecks.checkNonNegative(b, "b")
            if (a == 0L) {
                return b
            }
            if (b == 0L) {
                return a
            }
            // Each operand's factors of two are removed, so both loop values are odd; the smaller
            // count of twos is the power of two the operands share.
            val aTwos = java.lang.Long.numberOfTrailingZeros(a)
            var x = a shr aTwos
            val bTwos = java.lang.Long.numberOfTrailingZeros(b)
            var y = b shr bTwos
            // Binary GCD on the odd parts; the common power of two is restored at the end.
            while (x != y) {
                // A branch-free step: minDeltaOrZero is delta when x < y and 0 otherwise. So y
                // becomes min(x, y) and absDelta is |x - y|, which is even and has its twos
                // stripped. Example gcd(12, 18): x = 3 and y = 9, delta is -6, y becomes 3 and x =
                // 6 shr 1 = 3. The loop ends, and 3 shl min(2, 1) gives 6.
                val delta = x - y
                val minDeltaOrZero = (delta shr 63) and delta
                val absDelta = delta - minDeltaOrZero - minDeltaOrZero
                y += minDeltaOrZero
                x = absDelta shr java.lang.Long.numberOfTrailingZeros(absDelta)
            }
            return x shl Math.min(aTwos, bTwos)
        }

        /**
         * Returns the serializer unchanged when its descriptor already allows null, which avoids a
         * second NullableSerializer layer; otherwise it wraps the serializer.
         */
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun <T : Any> nullableSerializer(valueSerializer: Serializer<T>): Serializer<T?> {
            return if (valueSerializer.descriptor.isNullable()) valueSerializer as Serializer<T?>
            else NullableSerializer(valueSerializer)
        }

        /**
         * Builds an intent for the parent declared for componentName, or returns null when none is
         * declared. If that parent has no parent of its own, makeMainActivity is used; otherwise a
         * plain intent with the component set. Lookup failures propagate as NameNotFoundException.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityIntent(context: Context, componentName: ComponentName): Intent? {
            val parentActivity = getParentActivityName(context, componentName) ?: return null
            val target = ComponentName(componentName.packageName, parentActivity)
            return if (getParentActivityName(context, target) == null) {
                Intent.makeMainActivity(target)
            } else {
                Intent().setComponent(target)
            }
        }

        /**
         * Prefers the activity's own parentActivityIntent. A failed lookup of the activity itself
         * becomes IllegalArgumentException, while a declared parent that cannot be found is logged
         * and gives null.
         */
        @JvmStatic
        fun getParentActivityIntent(activity: BaseActivity): Intent? {
            val parentActivityIntent = activity.parentActivityIntent
            if (parentActivityIntent != null) {
                return parentActivityIntent
            }
            val parentName = try {
                getParentActivityName(activity, activity.componentName)
            } catch (e: PackageManager.NameNotFoundException) {
                throw IllegalArgumentException(e)
            }
            if (parentName == null) {
                return null
            }
            val target = ComponentName(activity, parentName)
            return try {
                if (getParentActivityName(activity, target) == null) {
                    Intent.makeMainActivity(target)
                } else {
                    Intent().setComponent(target)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '$parentName' in manifest")
                null
            }
        }

        /**
         * Reads the parent name from ActivityInfo.parentActivityName, then from the
         * android.support.PARENT_ACTIVITY meta-data. The flags passed to getActivityInfo differ
         * from API level 29 on.
         */
        @JvmStatic
        @Throws(PackageManager.NameNotFoundException::class)
        fun getParentActivityName(context: Context, componentName: ComponentName): String? {
            val activityInfo: ActivityInfo = context.packageManager
                .getActivityInfo(componentName, if (Build.VERSION.SDK_INT >= 29) 269222528 else 787072)
            val parentActivityName = activityInfo.parentActivityName
            if (parentActivityName != null) {
                return parentActivityName
            }
            val metaData = activityInfo.metaData ?: return null
            val parent = metaData.getString("android.support.PARENT_ACTIVITY") ?: return null
            // A leading dot marks a name relative to the app package: with package p, .Settings
            // becomes p.Settings.
            return if (parent[0] == '.') context.packageName + parent else parent
        }

        /**
         * Uses the same check, lock and check-again creation as sharedExecutor, for a single
         * DirectExecutor.
         */
        @JvmStatic
        fun directExecutor(): DirectExecutor {
            if (DirectExecutor.instance == null) {
                synchronized(DirectExecutor::class.java) {
                    if (DirectExecutor.instance == null) {
                        DirectExecutor.instance = DirectExecutor()
                    }
                }
            }
            return DirectExecutor.instance
        }

        /**
         * Uses the same lazy single-instance creation, for SequentialExecutor.
         */
        @JvmStatic
        fun sequentialExecutor(): SequentialExecutor {
            if (SequentialExecutor.instance == null) {
                synchronized(SequentialExecutor::class.java) {
                    if (SequentialExecutor.instance == null) {
                        SequentialExecutor.instance = SequentialExecutor()
                    }
                }
            }
            return SequentialExecutor.instance
        }

        /**
         * Reads RuntimeFlags.enabled on every call; nothing is cached here.
         */
        @JvmStatic
        fun isFlagEnabled(): Boolean = RuntimeFlags.enabled

        /**
         * Uses the same lazy single-instance creation; the executor wraps a Handler bound to the
         * main Looper.
         */
        @JvmStatic
        fun mainThreadExecutor(): HandlerExecutor {
            if (MainThreadExecutors.instance == null) {
                synchronized(MainThreadExecutors::class.java) {
                    if (MainThreadExecutors.instance == null) {
                        MainThreadExecutors.instance = HandlerExecutor(Handler(Looper.getMainLooper()))
                    }
                }
            }
            return MainThreadExecutors.instance
        }

        /**
         * Alternates characters, starting with str1. str1 must be as long as str2 or exactly one
         * character longer; anything else throws. Example: abc and xy give axbyc, while ab and xyz
         * throw.
         */
        @JvmStatic
        fun interleave(str1: String, str2: String): String {
            val diff: Int = str1.length - str2.length

            if (diff < 0 || diff > 1) {
                throw IllegalArgumentException("Invalid input received")
            }

            val result = StringBuilder(str1.length + str2.length)

            for (i in str1.indices) {
                result.append(str1[i])
                // This check fails only on the last step, when str1 is one character longer, so
                // str1's final character ends the result.
                if (str2.length > i) {
                    result.append(str2[i])
                }
            }

            return result.toString()
        }
    }
}
