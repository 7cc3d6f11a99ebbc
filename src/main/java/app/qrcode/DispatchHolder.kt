/*
 * Holds one integer kind and one untyped value, and implements many unrelated callback and adapter
 * interfaces by casting value to whatever each method needs. The constructors fix kind and mostly
 * set value, so a method called on an instance whose value has another type fails with
 * ClassCastException. The largest path decodes a QR symbol: decodeMatrix runs decodeData on the
 * parsed grid and, if that fails, retries once on the transposed grid. decodeData unmasks the
 * grid, reads codewords around the function patterns, splits them into blocks, corrects each block
 * with the Reed-Solomon decoder held in value, and parses the mode segments into text. The other
 * methods pass ad, task, analytics, drawer, navigation, image-loading and file-writing callbacks
 * to the object in value, some branching on kind.
 */
package app.qrcode

import actions.ActionListener
import app.ads4.AdEventHandler
import adstate.AdDisplayState
import analytics.ContextTracker
import analytics.Analytics as EventLogger
import android.content.Context
import android.content.res.Resources
import android.graphics.Path
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.EditText
import androidx.camera.camera2.internal.compat.quirk.ExtraCroppingQuirk
import androidx.camera.core.impl.Config as I_2
import androidx.camera.core.impl.ReadableConfig as m0_2
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.b0_2
import appset.AppSetTask
import appset.AppSetTracker
import androidx.collection.ArrayMap as SimpleMap
import androidx.core.os.bundleOf
import callbacks.HandlerCallback
import chains.FutureChain
import adevents.AdShowListener
import com.google.android.gms.appset.AppSetIdInfo
import com.google.android.gms.tasks.OnCanceledListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonIOException
import com.gardevex.qrscannerlite.R
import com.gardevex.qrscannerlite.model.QrCode
import com.gardevex.qrscannerlite.ui.fragments.BarCodeFragment
import com.gardevex.qrscannerlite.ui.fragments.home_fragments.CameraFragment
import commands.ActionHandler
import contextmodule.ContextModule
import crashlog.BreadcrumbTask
import app.crash.CrashReportController as CrashController
import crashlog.EventReceiver
import datablocks.DataBlock
import com.bumptech.glide.load.resource.bitmap.LazyBitmapDrawableResource
import com.bumptech.glide.load.engine.Resource
import errorpanel.ErrorCollector
import androidx.concurrent.futures.CallbackToFutureAdapter.Completer
import androidx.concurrent.futures.CallbackToFutureAdapter.Resolver
import com.google.zxing.common.reedsolomon.ReedSolomonException as CorrectionFailure
import com.google.zxing.common.reedsolomon.GenericGF
import com.google.zxing.common.reedsolomon.ReedSolomonDecoder
import com.bumptech.glide.load.Options
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder
import imageloaders.LoadingImageView
import imageloading.LoadCallback
import imageviews.LoadableImage
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type
import java.nio.Buffer
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.EnumMap
import java.util.WeakHashMap
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutorService
import java.util.concurrent.Future
import nativeads.NativeAdListener
import androidx.navigation.fragment.NavHostFragment
import androidx.fragment.app.Fragment
import org.json.JSONException
import org.json.JSONObject
import pathutils.PathTrimmer
import placeholders.PlaceholderCallback
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool as BufferPool
import com.google.zxing.qrcode.decoder.Version.ECB as BlockGroup
import com.google.zxing.common.BitMatrix as BitGrid
import com.google.zxing.common.BitSource as BitReader
import com.google.zxing.common.CharacterSetECI as CharsetEci
import com.google.zxing.FormatException as FormatFailure
import com.google.zxing.common.DecoderResult as DecoderOutput
import com.google.zxing.common.StringUtils
import qrparser.MatrixParser
import qrspec.MaskPattern
import qrspec.MirrorMetadata
import qrspec.SegmentDecoder
import com.google.zxing.qrcode.decoder.Mode as SegmentMode
import androidx.camera.camera2.internal.compat.quirk.DeviceQuirks
import adfailures.AdFailureListener
import reports.ReportListener
import com.google.zxing.ChecksumException as ChecksumFailure
import androidx.camera.core.impl.utils.futures.FutureCallback
import adflow.AdResultHandler
import selection.ReferenceHolder
import selection.SelectionState
import androidx.camera.camera2.internal.SynchronizedCaptureSession as Session
import sessionstate.SelectionStore
import settings.AppSettings
import shapes.TrimPath
import startup.CrashStartup
import startup.TextInputTracker
import templates.Template
import androidx.core.view.accessibility.AccessibilityViewCommand
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import androidx.core.util.Preconditions
import app.templates.TemplateSource
import com.bumptech.glide.load.Encoder
import com.google.gson.internal.ObjectConstructor
import detection.ViewDetector
import events.AnalyticsEventReceiver
import modules.ModuleProvider

class DispatchHolder : m0_2, ResourceTranscoder<Bitmap, BitmapDrawable>, Encoder<Any>, AdShowListener, AdFailureListener, CharSequence, ObjectConstructor<Any>, TemplateSource, ActionListener, Resolver<Any?>, ActionHandler, AccessibilityViewCommand, AnalyticsEventReceiver, OnSuccessListener<Any?>, OnFailureListener, OnCanceledListener, FutureCallback<Any?>, ViewDetector, SuccessContinuation<Any?, Any?>, ReportListener {

  // Selects which role this instance plays; fixed by the constructor
  @JvmField
  val kind: Int

  /**
   * Set by most constructors and replaced by registerBreadcrumbReceiver; its runtime type decides
   * which methods can be called without a failed cast.
   */
  @JvmField
  var value: Any? = null

  /**
   * Leaves value null, so only members that don't read value, or that check kind first, are
   * usable.
   */
  constructor(kind: Int, flag: Boolean) {
    this.kind = kind
  }

  constructor(value: Any?, kind: Int) {
    this.kind = kind
    this.value = value
  }

  /**
   * Builds a map keyed by each component's class; a later entry with the same class replaces the
   * earlier one.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(entries: Set<*>) {
    this.kind = 0
    this.value = HashMap<Any, Any?>()
    for (entry in entries) {
      val map = this.value as HashMap<Any, Any?>
      // Each entry's component is stored under its own class. An empty set leaves the map empty.
      map[(entry as ComponentEntry).component.javaClass] = entry.component
    }
  }

  /**
   * Kind 20 supplies the executor that loadImageInto submits loads to.
   */
  constructor(executorService: ExecutorService) {
    this.kind = 20
    this.value = executorService
  }

  /**
   * Kinds not listed fall to the quirk lookup, so any unlisted kind gets value from the device
   * quirk set, which may be null if no such quirk applies.
   */
  constructor(kind: Int) {
    this.kind = kind
    when (kind) {
      2 -> {
        this.value = Any()
        Handler(Looper.getMainLooper(), HandlerCallback(this, 0))
      }
      12 -> this.value = WeakHashMap<Any, Any>()
      15 -> this.value = SimpleMap<String, Template>(0)
      // A count of one lets any single onSuccess, onFailure or onCanceled call release a waiting
      // thread.
      21 -> this.value = CountDownLatch(1)
      22 -> this.value = SelectionState(4)
      // Kind 24 is the only constructor that makes decodeData's error correction step work.
      24 -> this.value = ReedSolomonDecoder(GenericGF.QR_CODE_FIELD_256)
      29 -> this.value = ArrayList<Any?>()
      else -> {
        val quirk = DeviceQuirks.get(ExtraCroppingQuirk::class.java)
        this.value = quirk
      }
    }
  }

  constructor(text: EditText) {
    this.kind = 17
    this.value = TextInputTracker(text)
  }

  /**
   * The buffer starts at position 0, so readShortAt's bounds check compares absolute indexes
   * against limit; limit must not exceed bytes.size or limit() throws.
   */
  constructor(bytes: ByteArray, limit: Int) {
    this.kind = 8
    this.value = (ByteBuffer.wrap(bytes).order(ByteOrder.BIG_ENDIAN) as Buffer).limit(limit) as ByteBuffer
  }

  /**
   * Only selection is forwarded; passing false leaves the current state unchanged.
   */
  fun setSelection(position: Int, selected: Boolean) {
    val state = this.value as SelectionState
    if (selected) {
      state.select(position)
    }
  }

  /**
   * Walks the list from the end, skipping null and hidden entries, and scales start and end by
   * 1/100 and offset by 1/360, so a start of 50 becomes 0.5 and an offset of 90 becomes 0.25.
   */
  fun appendShapes(path: Path) {
    val trimPaths = this.value as ArrayList<*>
    for (j in trimPaths.size - 1 downTo 0) {
      val trimPath = trimPaths[j] as TrimPath?
      if (trimPath != null && !trimPath.hidden) {
        PathTrimmer.applyTrim(
          path, trimPath.start.floatValue() / 100.0f, trimPath.end.floatValue() / 100.0f, trimPath.offset.floatValue() / 360.0f,
        )
      }
    }
  }

  /**
   * A null URL sets the colour placeholder at once and starts nothing. Otherwise any load still
   * attached to the view is cancelled first, so an old load can't finish after a new one.
   */
  fun loadImageInto(imageView: LoadableImage, errorCollector: ErrorCollector, imageUrl: String?, placeholderColor: Int, reusePlaceholder: Boolean, onSetPlaceholder: (ColorDrawable) -> Unit, onSetPreview: (Any) -> Unit) {
    if (imageUrl != null) {
      val callback = PlaceholderCallback(errorCollector, onSetPlaceholder, this, placeholderColor, onSetPreview)
      val imageView = imageView as LoadingImageView
      imageView.loadingTask?.cancel(true)

      val task = b0_2(imageUrl, reusePlaceholder, LoadCallback(5, callback, imageView))
      // With reusePlaceholder the task runs on the calling thread and no future is kept; otherwise
      // it goes to the executor from the kind-20 constructor.
      val future: Future<*>? = if (reusePlaceholder) {
        task.run()
        null
      } else {
        (this.value as ExecutorService).submit(task)
      }

      if (future != null) {
        // The future is kept on the view so the next call can find and cancel it.
        imageView.setTag(2131362187, future)
      }
    } else {
      onSetPlaceholder(ColorDrawable(placeholderColor))
    }
  }

  /**
   * Errors from the first attempt are kept because a failed mirrored attempt rethrows them rather
   * than its own error, preferring the format error.
   */
  fun decodeMatrix(bits: BitGrid, hints: EnumMap<*, *>?): DecoderOutput {
    val parser = MatrixParser(bits)
    var formatError: FormatFailure? = null
    var checksumError: ChecksumFailure? = null
    try {
      return decodeData(parser, hints)
    } catch (e: FormatFailure) {
      formatError = e
    } catch (e: ChecksumFailure) {
      checksumError = e
    }

    // Second attempt: read the symbol as if it were mirrored
    try {
      // Clears the cached version and format so they are read again with mirror set, before the
      // grid is transposed.
      parser.remask()
      parser.parsedVersion = null
      parser.parsedFormatInfo = null
      parser.mirror = true
      parser.readVersion()
      parser.readFormatInformation()
      val matrix = parser.bitMatrix as BitGrid
      // Swaps each pair (x, y) and (y, x) above the diagonal when they differ, flipping both bits,
      // which transposes the square grid in place.
      var x = 0
      while (x < matrix.width) {
        for (y in x + 1 until matrix.height) {
          if (matrix.get(x, y) != matrix.get(y, x)) {
            matrix.flip(y, x)
            matrix.flip(x, y)
          }
        }
        x++
      }

      val result = decodeData(parser, hints)
      // Marks the result so callers can tell it came from the mirrored reading.
      result.other = MirrorMetadata()
      return result
    } catch (e: FormatFailure) {
      throw formatError ?: checksumError!!
    } catch (e: ChecksumFailure) {
      throw formatError ?: checksumError!!
    }
  }

  /**
   * Needs value to be a ReedSolomonDecoder (kind 24). The grid is unmasked in place, so calling
   * this twice on the same parser would reapply the mask.
   */
  fun decodeData(reader: MatrixParser, hints: EnumMap<*, *>?): DecoderOutput {
    val version = reader.readVersion()
    val correctionLevel = reader.readFormatInformation().correctionLevel
    val formatInfo = reader.readFormatInformation()
    val patternVersion = reader.readVersion()
    val mask = MaskPattern.values()[formatInfo.maskIndex]
    val bits = reader.bitMatrix as BitGrid
    val dimension = bits.height
    mask.unmaskBitMatrix(bits, dimension)

    // Mark the function patterns, which carry no data
    val sizeStep = patternVersion.versionNumber * 4
    // Side length grows by 4 per version: version 1 gives 21, so farEdge is 13 and the top-right
    // finder region covers columns 13 to 20.
    val patternDimension = sizeStep + 17
    val functionPattern = BitGrid(patternDimension, patternDimension)
    // 9×9 corner regions cover each finder pattern plus its separator and format bits.
    functionPattern.setRegion(0, 0, 9, 9)
    val farEdge = sizeStep + 9
    functionPattern.setRegion(farEdge, 0, 8, 9)
    functionPattern.setRegion(0, farEdge, 9, 8)
    val centers = patternVersion.alignmentPatternCenters
    val centerCount = centers.size
    for (x in 0 until centerCount) {
      val top = centers[x] - 2
      for (y in 0 until centerCount) {
        // Skips the three alignment positions that fall on the finder corners: (first, first),
        // (first, last) and (last, first).
        if ((x != 0 || y != 0 && y != centerCount - 1) && (x != centerCount - 1 || y != 0)) {
          functionPattern.setRegion(centers[y] - 2, top, 5, 5)
        }
      }
    }
    // Timing patterns: column 6 and row 6, between the finder regions.
    functionPattern.setRegion(6, 9, 1, sizeStep)
    functionPattern.setRegion(9, 6, sizeStep, 1)
    if (patternVersion.versionNumber > 6) {
      val versionInfoOffset = sizeStep + 6
      functionPattern.setRegion(versionInfoOffset, 0, 3, 6)
      functionPattern.setRegion(0, versionInfoOffset, 6, 3)
    }

    // Read the codewords in two-column strips, alternating upwards and downwards
    val totalCodewords = patternVersion.totalCodewords
    val rawCodewords = ByteArray(totalCodewords)
    val lastIndex = dimension - 1
    var readingUp = true
    var resultOffset = 0
    var bitsRead = 0
    var currentByte = 0
    var column = lastIndex
    // Starts at the right edge and moves left two columns at a time. Column 6 holds the vertical
    // timing pattern, so it is stepped over once and the pairing shifts by one.
    while (column > 0) {
      if (column == 6) {
        column--
      }
      for (count in 0 until dimension) {
        val row = if (readingUp) lastIndex - count else count
        for (offset in 0 until 2) {
          val x = column - offset
          // Only cells outside the function pattern hold data; bits fill each byte most
          // significant first.
          if (!functionPattern.get(x, row)) {
            bitsRead++
            currentByte = currentByte shl 1
            if (bits.get(x, row)) {
              currentByte = currentByte or 1
            }
            if (bitsRead == 8) {
              rawCodewords[resultOffset++] = currentByte.toByte()
              bitsRead = 0
              currentByte = 0
            }
          }
        }
      }
      readingUp = !readingUp
      column -= 2
    }

    // Reading must fill exactly the number of codewords the version declares, or the grid is
    // rejected.
    if (resultOffset != totalCodewords) {
      throw FormatFailure.getFormatInstance()
    }

    if (totalCodewords != version.totalCodewords) {
      throw IllegalArgumentException()
    }

    // Split the interleaved codewords into their blocks
    val blockSpec = version.getECBlocksForLevel(correctionLevel)
    val groups = blockSpec.ecBlocks as Array<BlockGroup>
    var totalBlocks = 0
    for (group in groups) {
      totalBlocks += group.count
    }
    val blocks = arrayOfNulls<DataBlock>(totalBlocks)
    var numResultBlocks = 0
    val ecCodewords = blockSpec.ecCodewordsPerBlock
    for (group in groups) {
      for (i in 0 until group.count) {
        val dataCodewords = group.dataCodewords
        blocks[numResultBlocks++] = DataBlock(dataCodewords, ByteArray(ecCodewords + dataCodewords))
      }
    }

    // Blocks are built shorter first, so the scan from the end stops at the last short block. With
    // sizes 33, 33, 34, 34 and 18 error codewords, longerStart becomes 2 and shorterData 15.
    val shorterTotal = blocks[0]!!.codewords.size
    var longerStart = totalBlocks - 1
    while (longerStart >= 0 && blocks[longerStart]!!.codewords.size != shorterTotal) {
      longerStart--
    }
    longerStart++
    val shorterData = shorterTotal - ecCodewords
    var rawOffset = 0
    // Codewords are interleaved: one byte per block in turn, for every data index the blocks
    // share.
    for (i in 0 until shorterData) {
      for (j in 0 until numResultBlocks) {
        blocks[j]!!.codewords[i] = rawCodewords[rawOffset++]
      }
    }
    // Only the longer blocks own an extra data byte at index shorterData.
    for (j in longerStart until numResultBlocks) {
      blocks[j]!!.codewords[shorterData] = rawCodewords[rawOffset++]
    }
    val maxLength = blocks[0]!!.codewords.size
    for (i in shorterData until maxLength) {
      for (j in 0 until numResultBlocks) {
        // In longer blocks the error codewords sit one place later because of that extra data
        // byte; in the example, index 15 in blocks 0 and 1 maps to 16 in blocks 2 and 3.
        val index = if (j < longerStart) i else i + 1
        blocks[j]!!.codewords[index] = rawCodewords[rawOffset++]
      }
    }

    // Correct each block and collect its data bytes
    var totalData = 0
    for (i in 0 until totalBlocks) {
      totalData += blocks[i]!!.dataCount
    }
    val resultBytes = ByteArray(totalData)
    var resultIndex = 0
    for (i in 0 until totalBlocks) {
      val block = blocks[i]!!
      val codewords = block.codewords
      val dataCount = block.dataCount
      val length = codewords.size
      val ints = IntArray(length)
      for (k in 0 until length) {
        // Masks with 0xff so negative bytes become 0 to 255 before correction.
        ints[k] = codewords[k].toInt() and 0xff
      }
      // Corrects ints in place using the codewords after dataCount as parity; an uncorrectable
      // block fails the whole decode as a checksum error.
      try {
        (this.value as ReedSolomonDecoder).decode(ints, codewords.size - dataCount)
      } catch (e: CorrectionFailure) {
        throw ChecksumFailure.getChecksumInstance()
      }
      for (k in 0 until dataCount) {
        codewords[k] = ints[k].toByte()
      }
      for (k in 0 until dataCount) {
        resultBytes[resultIndex++] = codewords[k]
      }
    }

    // Decode the segments
    val bitSource = BitReader(resultBytes)
    val result = StringBuilder(50)
    val byteSegments = ArrayList<ByteArray>(1)
    var fc1InEffect = false
    var hasFnc1First = false
    var hasFnc1Second = false
    var symbolSequence = -1
    var parityData = -1
    var currentEci: CharsetEci? = null
    try {
      var mode: SegmentMode
      do {
        // Fewer than 4 bits left is treated as an implied terminator, ending the loop.
        mode = if (bitSource.available() < 4) {
          SegmentMode.TERMINATOR
        } else {
          SegmentMode.forBits(bitSource.readBits(4))
        }

        when (mode) {
          SegmentMode.TERMINATOR -> {}
          SegmentMode.FNC1_FIRST_POSITION -> {
            fc1InEffect = true
            hasFnc1First = true
          }
          SegmentMode.FNC1_SECOND_POSITION -> {
            fc1InEffect = true
            hasFnc1Second = true
          }
          SegmentMode.STRUCTURED_APPEND -> {
            if (bitSource.available() < 16) {
              throw FormatFailure.getFormatInstance()
            }
            symbolSequence = bitSource.readBits(8)
            parityData = bitSource.readBits(8)
          }
          SegmentMode.ECI -> {
            val first = bitSource.readBits(8)
            // The ECI number uses one, two or three bytes, chosen by the leading bits: 0x85 has
            // leading bits 10, so the next 8 bits are read and OR-ed with 0x05 shifted left by 8.
            val eciValue: Int = if ((first and 0x80) == 0) {
              first and 0x7f
            } else if ((first and 0xc0) == 128) {
              bitSource.readBits(8) or ((first and 0x3f) shl 8)
            } else {
              if ((first and 0xe0) != 192) {
                throw FormatFailure.getFormatInstance()
              }
              bitSource.readBits(16) or ((first and 0x1f) shl 16)
            }
            // The ECI stays in effect for later byte segments and also changes the symbology
            // modifier.
            currentEci = CharsetEci.getCharacterSetECIByValue(eciValue)
            if (currentEci == null) {
              throw FormatFailure.getFormatInstance()
            }
          }
          SegmentMode.HANZI -> {
            val subset = bitSource.readBits(4)
            var count = bitSource.readBits(mode.getCharacterCountBits(version))
            // Only subset 1 is decoded; other subsets read the count and then drop the segment.
            if (subset == 1) {
              // Each character takes 13 bits, so the count is checked against what remains before
              // reading.
              if (count * 13 > bitSource.available()) {
                throw FormatFailure.getFormatInstance()
              }
              val buffer = ByteArray(count * 2)
              var offset = 0
              while (count > 0) {
                val twoBytes = bitSource.readBits(13)
                // The 13 bits are split by 96 into a high and low byte, then offset: 200 gives 2
                // and 8, so 520, which is below 2560 and gets the first offset.
                val assembled = ((twoBytes / 96) shl 8) or (twoBytes % 96)
                val encoded = assembled + (if (assembled < 2560) 41377 else 42657)
                buffer[offset] = ((encoded shr 8) and 0xff).toByte()
                buffer[offset + 1] = (encoded and 0xff).toByte()
                offset += 2
                count--
              }
              result.append(String(buffer, StringUtils.GB2312_CHARSET))
            }
          }
          else -> {
            var count = bitSource.readBits(mode.getCharacterCountBits(version))
            when (mode) {
              SegmentMode.NUMERIC -> SegmentDecoder.decodeNumeric(bitSource, result, count)
              SegmentMode.ALPHANUMERIC -> SegmentDecoder.decodeAlphanumeric(bitSource, result, count, fc1InEffect)
              SegmentMode.BYTE -> SegmentDecoder.decodeByte(bitSource, result, count, currentEci, byteSegments, hints)
              SegmentMode.KANJI -> {
                if (count * 13 > bitSource.available()) {
                  throw FormatFailure.getFormatInstance()
                }
                val buffer = ByteArray(count * 2)
                var offset = 0
                while (count > 0) {
                  val twoBytes = bitSource.readBits(13)
                  // Same scheme as above with 192 as divisor: 400 gives 2 and 16, so 528, below
                  // 7936, taking the first offset.
                  val assembled = ((twoBytes / 192) shl 8) or (twoBytes % 192)
                  val encoded = assembled + (if (assembled < 7936) 33088 else 49472)
                  buffer[offset] = (encoded shr 8).toByte()
                  buffer[offset + 1] = encoded.toByte()
                  offset += 2
                  count--
                }
                result.append(String(buffer, StringUtils.SHIFT_JIS_CHARSET))
              }
              else -> throw FormatFailure.getFormatInstance()
            }
          }
        }
      } while (mode != SegmentMode.TERMINATOR)
    } catch (e: IllegalArgumentException) {
      throw FormatFailure.getFormatInstance()
    }

    // The modifier is picked from ECI use and which FNC1 mode was seen, first position taking
    // priority; no ECI and no FNC1 gives 1.
    val symbologyModifier = if (currentEci != null) {
      if (hasFnc1First) 4 else if (hasFnc1Second) 6 else 2
    } else {
      if (hasFnc1First) 3 else if (hasFnc1Second) 5 else 1
    }
    return DecoderOutput(resultBytes, result.toString(), if (byteSegments.isEmpty()) null else byteSegments, correctionLevel.toString(), symbolSequence, parityData, symbologyModifier)
  }

  /**
   * Reads a big-endian short at an absolute index. With limit 10, index 8 is read but index 9
   * returns -1 because fewer than two bytes remain.
   */
  fun readShortAt(index: Int): Short {
    val buffer = this.value as ByteBuffer
    return if (buffer.remaining() - index >= 2) buffer.getShort(index) else -1
  }

  /**
   * Kind 7 returns the camera screen home; others record the dismissal and then tell the result
   * handler the ad is finished.
   */
  override fun onAdDismissed() {
    when (kind) {
      7 -> CameraFragment.navigateToHome(value as CameraFragment)
      else -> {
        AdDisplayState.onDismissed()
        (value as AdResultHandler).onAdFinished()
      }
    }
  }

  override fun get(index: Int): Char = (this.value as String)[index]

  /**
   * Gson constructor for EnumMap fields: the declared type must be parameterized with a concrete
   * class as its first argument, else it throws.
   */
  override fun construct(): Any {
    val type = this.value as Type
    if (type !is ParameterizedType) {
      throw JsonIOException("Invalid EnumMap type: " + type.toString())
    }
    val elementType = type.actualTypeArguments[0]
    if (elementType !is Class<*>) {
      throw JsonIOException("Invalid EnumMap type: " + type.toString())
    }
    @Suppress("UNCHECKED_CAST")
    return EnumMap<Nothing, Any>(elementType as Class<Nothing>)
  }

  override fun get(templateId: String): Template = (this.value as SimpleMap<*, *>)[templateId] as Template

  override fun getConfig(): I_2 = this.value as I_2

  /**
   * A chain accepts one completer; a second call fails the state check with IllegalStateException.
   */
  override fun attachCompleter(completer: Completer<Any?>): Any {
    val chain = this.value as FutureChain
    Preconditions.checkState(chain.completer == null, "The result can only set once!")
    chain.completer = completer
    return "FutureChain[$chain]"
  }

  override fun getDefaultIndex(index: Int) = -1

  /**
   * Wraps the bitmap lazily, using the Resources held in value.
   */
  override fun transcode(resource: Resource<Bitmap>, options: Options): Resource<BitmapDrawable>? =
    LazyBitmapDrawableResource.obtain(this.value as Resources, resource)

  override val length: Int
    get() = (this.value as String).length

  override fun isEnabledAt(index: Int) = false

  override fun onAdImpression() {
    when (kind) {
      7 -> Log.d("Fragment", "Ad Impression logged")
      else -> AdDisplayState.onImpression()
    }
  }

  /**
   * Cancellation also releases the latch, so a waiter is never left blocked by a cancelled task.
   */
  override fun onCanceled() {
    (this.value as CountDownLatch).countDown()
  }

  /**
   * Events are dropped silently until a receiver is registered. Each becomes a breadcrumb stamped
   * with milliseconds since the log started and is queued on the log's worker rather than written
   * on this thread.
   */
  override fun onEvent(name: String, params: Bundle) {
    val receiver = this.value as EventReceiver?
    if (receiver != null) {
      try {
        val breadcrumb = "\$A\$:" + toEventJson(params, name)
        val log = receiver.log
        val elapsed = System.currentTimeMillis() - log.startTime
        log.worker.queue.submit(BreadcrumbTask(log, elapsed, breadcrumb, 0))
      } catch (e: JSONException) {
        Log.w(
          "FirebaseCrashlytics",
          "Unable to serialize Firebase Analytics event to breadcrumb.",
          null,
        )
      }
    }
  }

  override fun onFailure(error: Throwable) {
    (this.value as Session).close()
  }

  override fun onFailure(e: Exception) {
    (this.value as CountDownLatch).countDown()
  }

  /**
   * Kind 5 ignores success; kind 19 stores the app set id statically and hands follow-up work to
   * the tracker's executor; every other kind just releases the latch.
   */
  override fun onSuccess(result: Any?) {
    when (kind) {
      5 -> {}
      19 -> {
        val info = result as AppSetIdInfo
        val scope = info.scope
        val id = info.id
        com.bumptech.glide.c_2.d(
          "TJAppSetId",
          "Scope: $scope. AppSetId: $id",
          3,
        )
        val tracker = (this.value as ReferenceHolder).target as AppSetTracker
        AppSetTracker.appSetId = id
        val task = AppSetTask(tracker, 1)
        tracker.executor.execute(task)
      }
      else -> (this.value as CountDownLatch).countDown()
    }
  }

  /**
   * Replaces whatever value held, so this must only be called on an instance used for events.
   */
  override fun registerBreadcrumbReceiver(receiver: EventReceiver) {
    this.value = receiver
    if (Log.isLoggable("FirebaseCrashlytics", 3)) {
      Log.d("FirebaseCrashlytics", "Registered Firebase Analytics event receiver for breadcrumbs", null)
    }
  }

  override fun subSequence(startIndex: Int, endIndex: Int): CharSequence =
    (this.value as String).subSequence(startIndex, endIndex)

  /**
   * Closes the drawer only when it is open and its lock mode isn't 2; returning false tells the
   * accessibility framework the command was not handled.
   */
  override fun perform(view: View, arguments: AccessibilityViewCommand.CommandArguments?): Boolean {
    val drawer = this.value as DrawerLayout
    return if (drawer.isDrawerOpen(view) && drawer.getDrawerLockMode(view) != 2) {
      drawer.closeDrawer(view, true)
      true
    } else {
      false
    }
  }

  /**
   * Both branches return an already completed task. With settings present, cached reports from the
   * files directory are sent and the unsent-reports signal is completed; trySetResult leaves an
   * already set result unchanged.
   */
  override fun then(result: Any?): Task<Any?> {
    val task: Task<Any?>
    if (result as AppSettings? == null) {
      Log.w(
        "FirebaseCrashlytics",
        "Received null app settings at app startup. Cannot send cached reports",
        null,
      )
      task = Tasks.forResult(null)
    } else {
      val startup = this.value as CrashStartup
      CrashController.prepare(startup.controller as CrashController)
      val controller = startup.controller as CrashController
      controller.reportingCoordinator.sendReports(controller.filesHolder.directory, null)
      controller.unsentReportsHandled.trySetResult(null)
      task = Tasks.forResult(null)
    }

    return task
  }

  /**
   * Kind 23 holds a String, which also backs the CharSequence members.
   */
  override fun toString(): String {
    return when (kind) {
      23 -> value as String
      else -> super.toString()
    }
  }

  /**
   * Stores the chosen name for later screens, logs a click event named from it, and navigates with
   * the code passed under the key selectedType.
   */
  override fun onSelect(qrCode: QrCode) {
    val name = qrCode.name
    SelectionStore.selectedName = name
    EventLogger.logEvent("clicked_" + qrCode.name)
    Log.i("SPEED_TAG", "onClickListener: Moving = CreateFragment -> FormsCreateFragment")
    NavHostFragment.findNavController(this.value as Fragment).navigate(R.id.nav_forms_qr, bundleOf(Pair("selectedType", qrCode)), null)
  }

  /**
   * Copies the stream to the file in 64 KiB chunks taken from the pool. It reports success only if
   * the copy and close both finished; on IOException it returns false. The input stream is left
   * open for the caller.
   */
  override fun encode(data: Any, file: File, options: Options): Boolean {
    val input = data as InputStream
    val pool = this.value as BufferPool
    val buffer = pool.get(65536, ByteArray::class.java) as ByteArray
    var success = false
    var output: OutputStream? = null
    try {
      output = FileOutputStream(file)
      while (true) {
        val read = input.read(buffer)
        if (read == -1) {
          break
        }
        output.write(buffer, 0, read)
      }
      output.close()
      success = true
    } catch (e: IOException) {
      if (Log.isLoggable("StreamEncoder", 3)) {
        Log.d("StreamEncoder", "Failed to encode data onto the OutputStream", e)
      }
    } finally {
      // Closing again after success is harmless; this covers the failure path where output was
      // opened but not closed.
      if (output != null) {
        try {
          output.close()
        } catch (e: IOException) {
        }
      }
      // The buffer always goes back to the pool, on success or failure.
      pool.put(buffer)
    }
    return success
  }

  override fun onAdFailedToShow() {
    when (kind) {
      7 -> CameraFragment.navigateToHome(value as CameraFragment)
      else -> (value as AdResultHandler).onAdFinished()
    }
  }

  /**
   * Returns a new tracker on each call, built from the context of the module in value.
   */
  override fun createViewDetector(): Any {
    val context: Context = ((this.value as ModuleProvider).module as ContextModule).context
    return ContextTracker(context)
  }

  companion object {
    @JvmField
    var instance: DispatchHolder? = null

    /**
     * Produces an object with name and parameters fields; a bundle value JSONObject rejects, such
     * as a non-finite number, throws JSONException, which onEvent catches.
     */
    @JvmStatic
    @Throws(JSONException::class)
    fun toEventJson(bundle: Bundle, eventName: String): String {
      val jsonObject = JSONObject()
      val parametersObject = JSONObject()
      for (key in bundle.keySet()) {
        parametersObject.put(key, bundle.get(key))
      }
      jsonObject.put("name", eventName)
      jsonObject.put("parameters", parametersObject)

      return jsonObject.toString()
    }
  }
}
