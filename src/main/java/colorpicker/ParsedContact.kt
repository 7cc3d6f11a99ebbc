/*
 * Bundles seven untyped fields that each constructor fills with a different kind of object, and
 * each method casts those fields back to the types one particular constructor stored. The view
 * constructor (ImageFilterView swatches, GradientView, TextView and Ref holders) serves
 * onColorSelected, which paints the chosen color and records its hex text. The constructor taking
 * a BitmapSink serves updateKey, which writes into a KeyedValues store and hands a write task to
 * that sink's worker. Calling a method on an instance built by a different constructor fails with
 * ClassCastException at the first cast.
 */
package colorpicker

import android.content.Context
import android.graphics.Rect
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.TextView
import androidx.constraintlayout.utils.widget.ImageFilterView
import calendar.CalendarEvent
import colorselect.ColorSelectedListener
import com.gardevex.qrscannerlite.gradientview.GradientView
import com.vungle.ads.internal.n_2
import person.ContactName
import engine.JobListener
import com.bumptech.glide.load.engine.executor.GlideExecutor as WorkExecutor
import flags.IntFlagHolder
import jobs.JobFactory
import keys.KeyMap
import keys.StoredKeyMap
import kotlin.jvm.internal.Ref
import metadata.KeyedValues
import com.bumptech.glide.util.pool.FactoryPools as Hasher
import sink.BitmapSink
import java.util.ArrayList
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference

/**
 * Fields are typed Any? so the same slots can hold views, key stores, executors or listeners,
 * depending on which constructor ran; their names fit only the color-picker use.
 */
public class ParsedContact : ColorSelectedListener {

	@JvmField
	public val selector: Any?

	@JvmField
	public val gradientView: Any?

	@JvmField
	public var hexText: Any?

	@JvmField
	public val startSwatch: Any?

	@JvmField
	public val endSwatch: Any?

	@JvmField
	public val previewSwatch: Any?

	@JvmField
	public val hexHolder: Any?

	constructor(selector: ContactName,
	gradientView: String,
	hexText: String,
	startSwatch: ArrayList<*>,
	endSwatch: ArrayList<*>,
	previewSwatch: List<*>, hexHolder: ArrayList<*>) {
		this.selector = selector
		this.gradientView = gradientView
		this.hexText = hexText
		this.startSwatch = startSwatch
		this.endSwatch = endSwatch
		this.previewSwatch = previewSwatch
		this.hexHolder = hexHolder
	}

	// Stores the new value and, if it changed, queues a single pending write.
	public fun updateKey(value: String?) {
		val keys = endSwatch as KeyedValues
		synchronized(keys) {
			// When update returns false, the method returns without marking or scheduling
			// anything. The check and the mark both run under the KeyedValues lock, so two callers
			// cannot interleave them.
			if (!((keys.entries as AtomicMarkableReference<*>).reference as KeyMap).update(value)) {
				return
			}
			val entries = keys.entries as AtomicMarkableReference<KeyMap?>
			// Keeps the same map reference and sets the mark to true, flagging that the map has
			// changed.
			entries.set(entries.reference, true)
		}
		val writeTask = n_2(keys, 9)
		val pendingWrite = keys.pendingWrite as AtomicReference<Any?>
		// Only the caller that swaps pendingWrite from null to its task submits that task. If a
		// task is already pending, the compare-and-set fails, get() is non-null and the loop ends
		// without submitting, so repeated updates collapse into one queued write.
		do {
			if (pendingWrite.compareAndSet(null, writeTask)) {
				((keys.owner as ParsedContact).gradientView as BitmapSink).worker.submit(writeTask)
				break
			}
		} while (pendingWrite.get() == null)
	}

	override fun onColorSelected(color: Int) {
		// Relies on the Ref/view constructor. selector.element chooses which end of the gradient
		// and which swatch get the color, while the preview swatch is painted in both cases.
		val isStart = (selector as Ref.BooleanRef).element
		val gradient = gradientView as GradientView
		if (isStart) {
			gradient.setStart(color)
			(startSwatch as ImageFilterView).setBackgroundColor(color)
		} else {
			gradient.setEnd(color)
			(endSwatch as ImageFilterView).setBackgroundColor(color)
		}
		(previewSwatch as ImageFilterView).setBackgroundColor(color)
		// Masking with 0xffffffffL makes the value unsigned and keeps the alpha byte, and %06X
		// only sets a minimum width. So opaque red (-65536) becomes #FFFF0000, while 0x00112233
		// becomes #112233.
		val hex = String.format("#%06X", 0xffffffffL and color.toLong())
		(hexText as TextView).setText(hex)
		(hexHolder as Ref.ObjectRef<Any?>).element = hex
	}

	/**
	 * Builds an inflated view plus window layout parameters titled with the class name and tied to
	 * the context's package. endSwatch, previewSwatch and hexHolder start as an empty Rect and two
	 * zeroed two-element int arrays.
	 */
	constructor(context: Context) {
		startSwatch = WindowManager.LayoutParams()
		endSwatch = Rect()
		previewSwatch = IntArray(2)
		hexHolder = IntArray(2)
		selector = context
		gradientView = LayoutInflater.from(context).inflate(2131558427, null)
		hexText = (gradientView as View).findViewById<TextView>(2131363370)
		(startSwatch as WindowManager.LayoutParams).setTitle(ParsedContact::class.java.simpleName)
		(startSwatch as WindowManager.LayoutParams).packageName = context.packageName
		(startSwatch as WindowManager.LayoutParams).type = 1002
		(startSwatch as WindowManager.LayoutParams).width = -2
		(startSwatch as WindowManager.LayoutParams).height = -2
		(startSwatch as WindowManager.LayoutParams).format = -3
		(startSwatch as WindowManager.LayoutParams).windowAnimations = 2132082692
		(startSwatch as WindowManager.LayoutParams).flags = 24
	}

	/**
	 * Creates the two KeyedValues stores; updateKey uses endSwatch, the one built with true. The
	 * sink is kept in gradientView, where updateKey finds its worker through the store's owner.
	 */
	constructor(hexText: String?, event: CalendarEvent, sink: BitmapSink) {
		startSwatch = KeyedValues(this, false)
		endSwatch = KeyedValues(this, true)
		previewSwatch = IntFlagHolder(1, false)
		hexHolder = AtomicMarkableReference<Any?>(null, false)
		this.hexText = hexText
		selector = StoredKeyMap(event)
		gradientView = sink
	}

	constructor(selector: WorkExecutor, gradientView: WorkExecutor, hexText: WorkExecutor,
	startSwatch: WorkExecutor, endSwatch: JobListener, previewSwatch: JobListener) {
		// hexHolder becomes a thread-safe pool of up to 150 objects produced by a JobFactory bound
		// to this instance.
		hexHolder = Hasher.threadSafe(150, JobFactory(this))
		this.selector = selector
		this.gradientView = gradientView
		this.hexText = hexText
		this.startSwatch = startSwatch
		this.endSwatch = endSwatch
		this.previewSwatch = previewSwatch
	}

	/**
	 * The only constructor whose field types match the casts in onColorSelected; note that hexText
	 * comes after the three swatches in this parameter order.
	 */
	constructor(selector: Ref.BooleanRef, gradientView: GradientView, startSwatch: ImageFilterView,
	endSwatch: ImageFilterView, previewSwatch: ImageFilterView, hexText: TextView,
	hexHolder: Ref.ObjectRef<*>) {
		this.selector = selector
		this.gradientView = gradientView
		this.startSwatch = startSwatch
		this.endSwatch = endSwatch
		this.previewSwatch = previewSwatch
		this.hexText = hexText
		this.hexHolder = hexHolder
	}
}
