/*
 * Collects small stateless helpers that each wrap one or two library calls: string assembly on
 * StringBuilder, hash combining, reading a JSON type field, putting values into maps and bundles,
 * and setting view, span or session properties. None of them calls another, so each can be changed
 * on its own. Where a helper receives a StringBuilder, it appends to that builder and returns its
 * whole content.
 */
package app.helpers

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.style.StyleSpan
import android.util.Pair
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.EditText
import android.widget.LinearLayout
import app.context.Context2
import inject.InstanceProvider as ProviderFactory
import registry.ServiceRegistry
import app.div.key.CaptureFocusAction
import app.json.JsonErrors
import app.json.JsonValues
import app.perf.DurationMetric
import app.perf.PerfLogger
import app.session.CaptureFocusCallback
import app.session.MediaSession
import app.ui.binding.ActivityLayoutBinding
import androidx.core.view.children
import com.google.firebase.perf.util.Timer
import com.gardevex.qrscannerlite.ui.fragments.EditQrFragment
import org.json.JSONException
import org.json.JSONObject

object BuilderUtils {
    /**
     * Divides before scaling, so the quotient is truncated toward zero. Value 7, step 2, scale 3
     * and offset 1 give 7/2 = 3, then 9, then 10; step 0 throws ArithmeticException.
     */
    @JvmStatic
    fun scaleAndOffset(value: Int, step: Int, scale: Int, offset: Int): Int = value / step * scale + offset


    /**
     * Appends in the order text1, number1, text2, number2, so (1, 2, "a", "b") yields "a1b2"; the
     * next helper adds text3 at the end.
     */
    @JvmStatic
    fun concatIntsAndStrings(number1: Int, number2: Int, text1: String, text2: String): String = StringBuilder()
        .append(text1)
        .append(number1)
        .append(text2)
        .append(number2)
        .toString()


    @JvmStatic
    fun concatenateValues(number1: Int, number2: Int, text1: String, text2: String, text3: String): String = StringBuilder()
        .append(text1)
        .append(number1)
        .append(text2)
        .append(number2)
        .append(text3)
        .toString()

    /**
     * Reads only the type key of data; parser, path, source and type take no part in the result. A
     * missing value throws the missingField error, and a value that is not a String throws
     * typeMismatch.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun getTypeField(parser: Context2, path: String, source: JSONObject, type: String, data: JSONObject): String {
        val rawValue = JsonValues.get("type", data)
            ?: throw JsonErrors.missingField("type", data)
        try {
            return rawValue as String
        } catch (error: ClassCastException) {
            throw JsonErrors.typeMismatch(data, "type", rawValue)
        } catch (error: Exception) {
            throw JsonErrors.invalidField(data, "type", rawValue, error)
        }
    }



    /**
     * Adds the value's hash to the running hash and multiplies, wrapping on overflow: value 5,
     * hash 3 and multiplier 31 give 248. An Int hashes to itself, a Boolean to 1231 or 1237 and a
     * String to its content hash; only that differs between the three variants.
     */
    @JvmStatic
    fun combineHash(value: Int, hash: Int, multiplier: Int): Int {
        return (value.hashCode() + hash) * multiplier
    }

    @JvmStatic
    fun combineHashWithBoolean(hash: Int, multiplier: Int, value: Boolean): Int {
        return (value.hashCode() + hash) * multiplier
    }

    @JvmStatic
    fun combineHashWithString(hash: Int, multiplier: Int, value: String): Int {
        return (value.hashCode() + hash) * multiplier
    }

    /**
     * Returns a new mutable map holding just the one key.
     */
    @JvmStatic
    fun createClassMap(key: Class<*>, provider: ProviderFactory): HashMap<Class<*>, ProviderFactory> = HashMap<Class<*>, ProviderFactory>().apply {
        this[key] = provider
    }

    /**
     * Passes the result of timer.c() to span.setDurationMicros, then logs metric, which need not
     * be the same object as span.
     */
    @JvmStatic
    fun recordTimerDuration(timer: Timer, span: DurationMetric, metric: DurationMetric) {
        span.setDurationMicros(timer.c())
        PerfLogger.logMetric(metric)
    }

    /**
     * Returns the field's text with leading and trailing whitespace removed.
     */
    @JvmStatic
    fun getTrimmedText(input: EditText, sourceName: String): String = input.text.toString().trim()

    /**
     * This and the next three builders return the StringBuilder itself, so callers can keep
     * appending.
     */
    @JvmStatic
    fun newBuilderWithInt(number: Int, prefix: String, suffix: String): StringBuilder = StringBuilder().append(prefix)
        .append(number)
        .append(suffix)


    @JvmStatic
    fun newBuilderWithLong(prefix: String, number: Long, suffix: String): StringBuilder = StringBuilder()
        .append(prefix)
        .append(number)
        .append(suffix)

    @JvmStatic
    fun newBuilderWithIntAndFour(number: Int, prefix: String, suffix: String, suffix2: String, text: String): StringBuilder = StringBuilder()
        .append(prefix)
        .append(number)
        .append(suffix)
        .append(suffix2)
        .append(text)

    @JvmStatic
    fun newBuilderFrom(content: String): StringBuilder = StringBuilder()
        .append(content)


    /**
     * Appends the number as lowercase unsigned hex, so -1 becomes ffffffff. It returns the
     * builder's whole content, not only the added digits.
     */
    @JvmStatic
    fun appendHex(number: Int, builder: StringBuilder): String {
        builder.append(Integer.toHexString(number))
        return builder.toString()
    }

    @JvmStatic
    fun appendLong(number: Long, prefix: String): String = StringBuilder()
        .append(prefix)
        .append(number)
        .toString()

    /**
     * The flag is appended as true or false.
     */
    @JvmStatic
    fun appendBoolAndChar(builder: StringBuilder, flag: Boolean, suffix: Char): String = builder.append(flag)
        .append(suffix)
        .toString()

    /**
     * On a ViewStub, setting VISIBLE or INVISIBLE inflates its layout the first time. The return
     * value is the fragment's binding, separate from the stub.
     */
    @JvmStatic
    fun setStubVisibility(stub: ViewStub, sourceName: String, visibility: Int, fragment: EditQrFragment): ActivityLayoutBinding {
        stub.visibility = visibility
        return fragment.binding
    }

    @JvmStatic
    fun addPair(left: String, right: String, list: ArrayList<Pair<String, String>>) {
        list.add(Pair(left, right))
    }

    /**
     * Keys and values arrive in mixed order; if both keys are equal, the second value replaces the
     * first.
     */
    @JvmStatic
    fun putEntries(map: HashMap<String, Any?>, firstKey: String, firstValue: Int?, secondValue: Int, secondKey: String) {
        map[firstKey] = firstValue
        map[secondKey] = secondValue
    }

    /**
     * Color.rgb packs the components with full alpha.
     */
    @JvmStatic
    fun putRgbColor(red: Int, green: Int, blue: Int, target: HashMap<String, Any>, key: String) {
        target[key] = Color.rgb(red, green, blue)
    }

    @JvmStatic
    fun setStyleSpan(style: Int, builder: SpannableStringBuilder, start: Int, end: Int, flags: Int) {
        builder.setSpan(StyleSpan(style), start, end, flags)
    }

    /**
     * Registers two independent pairs: contract provided by implementation, and extra provided by
     * type.
     */
    @JvmStatic
    fun registerProvides(registry: ServiceRegistry, contract: Class<*>, implementation: Class<*>, extra: Class<*>, type: Class<*>) {
        registry.register(contract).provides(implementation)
        registry.register(extra).provides(type)
    }

    /**
     * Mutates the given builder and returns all of its content, including what it held before.
     */
    @JvmStatic
    fun appendTwo(builder: StringBuilder, first: String, second: String): String {
        builder.append(first).append(second)
        return builder.toString()
    }

    @JvmStatic
    fun appendFour(builder: StringBuilder, first: String, second: String, third: String, fourth: String): String {
        builder.append(first).append(second).append(third).append(fourth)
        return builder.toString()
    }

    /**
     * Sets the end margin on target, then separately converts value from dp to pixels for the
     * fragment's context and returns that. requireContext throws IllegalStateException when the
     * fragment has no context.
     */
    @JvmStatic
    fun applyEndMargin(target: LinearLayout.LayoutParams, margin: Int, fragment: EditQrFragment, sourceName: String, value: Int): Int {
        target.setMarginEnd(margin)
        val context = fragment.requireContext()
        return EditQrFragment.dpToPx(value, context)
    }

    @JvmStatic
    fun createStringBundle(key: String, value: String): Bundle = Bundle().apply {
        putString(key, value)
    }

    /**
     * Replaces any earlier focus callback on the session with a new wrapper around callback.
     */
    @JvmStatic
    fun bindSessionCallback(session: MediaSession, callback: CaptureFocusAction, sourceName: String) {
        checkNotNull(session)
        session.focusCallback = CaptureFocusCallback(callback)
    }

    /**
     * Throws ClassCastException for any non-null value and does nothing for null.
     */
    @JvmStatic
    fun failIfNotNull(value: Any?) { if (value != null) throw ClassCastException() }
    /**
     * Iterates the group's current children in index order.
     */
    @JvmStatic
    fun childrenIterator(group: ViewGroup) = group.children.iterator()
}
