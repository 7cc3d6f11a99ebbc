/*
 * Keeps app-wide mutable state as top-level values: history lists, the last scanned barcode and
 * bitmap, and LiveData flags for camera, scan and UI settings. It also holds a fixed language list
 * and three helpers. One helper copies a content Uri into the app's files directory and returns
 * the path, one formats a millisecond time, and one labels a barcode from its raw text and value
 * type. For product codes the labeling helper reads lastBarcode, not its argument.
 */
@file:JvmName("ScanUtilsKt")
package app.main

import kotlinx.coroutines.flow.MutableStateFlow
import androidx.lifecycle.MutableLiveData
import android.content.Context
import android.database.Cursor
import android.graphics.Bitmap
import android.net.Uri
import android.text.format.DateFormat
import android.util.Log
import app.style2.Language
import com.google.mlkit.vision.barcode.common.Barcode as e_2
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import java.util.Calendar
import java.util.Locale

public var bitmap: Bitmap? = null

/**
 * getBarcodeTypeName reads this barcode's format, not the argument's, when labeling product codes;
 * null gives "Product".
 */
public var lastBarcode: e_2? = null

public val scannedHistory: ArrayList<Any?> = arrayListOf()

public val createdHistory: ArrayList<Any?> = arrayListOf()

private val initialState: MutableLiveData<Boolean> = MutableLiveData(false)

/**
 * selectionMode returns this same object, so a write through either name reaches observers of
 * both.
 */
public val currentLanguage: MutableLiveData<Boolean> = MutableLiveData(false)

/** The history rows selected in the history list (exported or acted on together). */
public val filePaths: ArrayList<com.gardevex.qrscannerlite.model.QRCodeHistoryModel> = arrayListOf()

public var pendingFiles: List<String> = arrayListOf()

public var selectedIndex: Int = 0

public var selectedLanguage: Int = 0

public val scanCount: MutableLiveData<Boolean> = MutableLiveData(false)

public val createCount: MutableLiveData<Boolean> = MutableLiveData(false)

public val adLoaded: MutableLiveData<Boolean> = MutableLiveData(false)

public val cameraReady: MutableLiveData<Boolean> = MutableLiveData(false)

public val permissionGranted: MutableLiveData<Boolean> = MutableLiveData(false)

public val torchEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

public val vibrateEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

public val soundEnabled: MutableLiveData<Boolean> = MutableLiveData(false)

private val selectedPosition: MutableLiveData<Int> = MutableLiveData(-1)

private val loadingState: MutableLiveData<Boolean> = MutableLiveData(false)

private val refreshState: MutableLiveData<Boolean> = MutableLiveData(false)

public val darkMode: MutableLiveData<Boolean> = MutableLiveData(true)

/** True while the history list is in multi-select mode: the flag a long press sets. */
public val selectionMode: MutableLiveData<Boolean> get() = currentLanguage

public var lastFilePath: String = ""

public var isScanning: Boolean = false

public var isFlashOn: Boolean = false

public var isSaved: Boolean = false

public val scannedLabel: String = "Scanned"

public val createdLabel: String = "Created"

public val languages: MutableList<Language> = mutableListOf(
  Language("Arabic", "ar", 2131231411),
  Language("Bengali", "bn", 2131231422),
  Language("Chinese", "zh", 2131231435),
  Language("Dutch", "nl", 2131231446),
  Language("English", "en", 2131231451),
  Language("French", "fr", 2131231458),
  Language("German", "de", 2131231460),
  Language("Hindi", "hi", 2131231462),
  Language("Indonesian", "in", 2131231464),
  Language("Italian", "it", 2131231466),
  Language("Japanese", "ja", 2131231467),
  Language("Korean", "ko", 2131231469),
  Language("Malay", "ms", 2131231476),
  Language("Persian", "fa", 2131231491),
  Language("Polish", "pl", 2131231493),
  Language("Portuguese", "pt", 2131231494),
  Language("Romanian", "ro", 2131231500),
  Language("Russian", "ru", 2131231501),
  Language("Spanish", "es", 2131231509),
  Language("Tamil", "ta", 2131231518),
  Language("Thai", "th", 2131231521),
  Language("Turkish", "tr", 2131231528),
  Language("Urdu", "ur", 2131231532),
)

public val languageRepository: MutableStateFlow<Boolean> = MutableStateFlow(false)

/**
 * Returns the path of the copy, or null when any step throws.
 */
public fun getFilePathFromUri(context: Context, uri: Uri): String? {
  val cursor: Cursor? = context.contentResolver.query(uri, null, null, null, null)
  val columnIndex: Int? = cursor?.getColumnIndex("_display_name")
  cursor?.moveToFirst()
  try {
    // With no display-name column the index falls back to -1, and the read fails into the catch
    // below, as it does with no row; the result is then null.
    val fileName: String? = cursor?.getString(if (columnIndex != null) columnIndex else -1)
    // Taking only the last path segment drops directory parts, so "a/b.png" becomes "b.png".
    val baseName: String = File(if (fileName != null) fileName else "").name
    val file: File = File(context.filesDir, baseName)
    // The copy must land directly in filesDir; otherwise the throw is caught below and the result
    // is null. An empty name skips this check, and opening a stream on the directory itself then
    // fails the same way.
    if (baseName.isNotEmpty() && file.canonicalFile.parentFile != context.filesDir.canonicalFile) {
      throw IllegalArgumentException("Invalid file name: " + fileName)
    }
    val inputStream: InputStream? = context.contentResolver.openInputStream(uri)
    val fileOutputStream: FileOutputStream = FileOutputStream(file)
    // A null stream throws here, which also ends in a null result.
    val stream: InputStream = inputStream!!
    // available() only estimates the readable bytes, so it sizes the buffer but not the copy: 300
    // gives a 300-byte buffer, 5,000,000 is capped to 1,048,576, and the loop reads to the end
    // either way.
    val availableSize: Int = stream.available()
    // A zero-length buffer would never advance the copy loop
    val bufferSize: Int = if (availableSize > 1048576 || availableSize <= 0) 1048576 else availableSize
    val buffer: ByteArray = ByteArray(bufferSize)
    while (true) {
      val length: Int = stream.read(buffer)
      // read returns -1 only at end of stream; shorter reads write just the bytes read.
      if (length == -1) {
        break
      }
      Log.i("myTesttingTag", "getFilePath: aclled")
      fileOutputStream.write(buffer, 0, length)
    }
    Log.e("File Size", "Size " + file.length())
    stream.close()
    fileOutputStream.close()
    Log.e("File Path", "Path " + file.getPath())
    Log.e("File Size", "Size " + file.length())
    cursor?.close()
    return file.getPath()
  } catch (e: Exception) {
    Log.i("myTesttingTag", "getFilePath: ", e)
    cursor?.close()
    return null
  }
}

/**
 * Formats in the default time zone as day-month-two-digit-year, then a 12-hour clock, so 14:05
 * shows its time part as 02:05 with the PM marker.
 */
public fun formatTimestamp(time: Long): String {
  val calendar: Calendar = Calendar.getInstance(Locale.ENGLISH)
  calendar.setTimeInMillis(time)
  val formattedDate: CharSequence = DateFormat.format("dd-MM-yy : hh:mm a", calendar)
  return formattedDate.toString()
}

/**
 * Text matches come first, then the value type. The matching is case-sensitive, since ignoreCase
 * is false.
 */
public fun getBarcodeTypeName(barcode: e_2): String {
  var label: String? = null
  val value: String? = barcode.rawValue
  val lowerCaseValue: String = if (value != null) value else ""
  label = if (
    !lowerCaseValue.contains("facebook.com", false) &&
    !lowerCaseValue.contains("fb://", false)
  ) {
    if (
      !lowerCaseValue.contains("youtube.com", false) &&
      !lowerCaseValue.contains("youtu.be", false)
    ) {
      if (lowerCaseValue.contains("wa.me", false)) "Whatsapp"
      else if (lowerCaseValue.contains("twitter.com", false)) "Twitter"
      else if (lowerCaseValue.contains("instagram", false)) "Instagram"
      else if (lowerCaseValue.contains("play.google.com", false)) "App"
      else label
    } else "Youtube"
  } else "Facebook"
  // Types 1 and 4 share "Contact"; any value not listed, such as 3 or 7, gives "Clipboard".
  if (label == null) {
    when (barcode.valueType) {
      1, 4 -> label = "Contact"
      2 -> label = "Email"
      5 -> {
        // Format of the last scanned barcode; out-of-range values count as -1
        val barcodeFormat: Int? = lastBarcode?.let {
          val format: Int = it.format
          if (format > 4096 || format == 0) -1 else format
        }
        // A format of 32 gives "EAN13"; 256, negatives, -1 and a null lastBarcode all fall to
        // "Product".
        label = when (barcodeFormat) {
          1 -> "Code128"
          2 -> "Code39"
          4 -> "Code93"
          8 -> "CodaBar"
          16 -> "DataMatrix"
          32 -> "EAN13"
          64 -> "EAN8"
          128 -> "ITF"
          512 -> "UPCA"
          1024 -> "UPCE"
          2048 -> "PDF417"
          4096 -> "Aztec"
          else -> "Product"
        }
      }
      6 -> label = "SMS"
      8 -> label = "Website"
      9 -> label = "WiFi"
      10 -> label = "Location"
      11 -> label = "Event"
      else -> label = "Clipboard"
    }
  }
  // Each branch above assigns a non-null label, so the result is never null.
  return label
}
