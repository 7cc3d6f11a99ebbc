/*
 * Imports scan history from a CSV file: each line is split into fields, and every row with exactly
 * seven fields becomes a history record inserted through the activity's DAO. After the file ends,
 * one of two coroutines runs on the main thread, chosen by whether anything was inserted, and then
 * a final one is launched there. The record ref is overwritten for each imported row, so
 * afterwards it holds the last record.
 */
package app.ui.tasks

import com.gardevex.qrscannerlite.model.QRCodeHistoryModel
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import java.io.BufferedReader
import java.io.FileReader
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImportHistoryCoroutine(
    private val filePath: String,
    private val activity: MainActivity,
    private val recordRef: Ref.ObjectRef<QRCodeHistoryModel?>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val reader = FileReader(filePath)
        val buffered = BufferedReader(reader)

        var imported = 0

        while (true) {
            val line = buffered.readLine()
            val fields = line?.splitCsvLine(buffered)

            // Rows with a field count other than 7 are skipped without notice; fields[0] is never
            // read, and the record's first argument is null.
            if (fields != null && fields.size == 7) {
                // The last field counts as true unless it reads false in any letter case, so FALSE
                // gives false and an empty field gives true.
                recordRef.element =
                    QRCodeHistoryModel(
                        null,
                        fields[1],
                        fields[2],
                        fields[3],
                        fields[4],
                        fields[5],
                        !fields[6].equals("false", ignoreCase = true),
                        null,
                        null,
                        null
                    )

                activity.qrCodeHistoryDao.insert(recordRef.element!!)
                imported++
            }

            if (fields == null) {
                break
            }
        }

        // withContext waits for the chosen coroutine to finish on Main before the final one is
        // launched.
        withContext(
            Dispatchers.Main,
            if (imported > 0) {
                ImportSucceededCoroutine(activity)
            } else {
                NothingImportedCoroutine(activity)
            }
        )

        CoroutineScope(Dispatchers.Main).launch(
            block = ImportDoneCoroutine(activity)
        )
    }

    // Splits one CSV line into fields, honouring quotes and doubled quotes; a quoted field goes on
    // with the next line of [lines].
    private fun String.splitCsvLine(lines: BufferedReader): Array<String> {
        // A quote is kept as text only past index 2 and with no comma on either side; so a,"b,c",d
        // yields a, b,c and d, and "" inside quotes yields one quote character.
        val result = mutableListOf<String>()
        var currentValue = StringBuffer()
        var insideQuotes = false
        var text = this

        while (true) {
            // A quote still open at the end of a line pulls in the next line with a newline
            // between them; if the file ends first, the text gathered so far is returned as the
            // last field.
            if (insideQuotes) {
                text = lines.readLine() ?: return (result + currentValue.toString()).toTypedArray()
                currentValue.append("\n")
            }

            var index = 0
            while (index < text.length) {
                val char = text[index]

                when {
                    char == '"' -> {
                        if (insideQuotes && text.lastIndex > index && text[index + 1] == '"') {
                            currentValue.append(text[index + 1])
                            index += 2
                            continue
                        }

                        insideQuotes = !insideQuotes

                        if (index > 2 && text[index - 1] != ',' && text.lastIndex > index && text[index + 1] != ',') {
                            currentValue.append(char)
                        }
                    }

                    char != ',' || insideQuotes -> {
                        currentValue.append(char)
                    }

                    else -> {
                        result.add(currentValue.toString())
                        currentValue = StringBuffer()
                    }
                }

                index++
            }

            if (!insideQuotes) {
                result.add(currentValue.toString())
                return result.toTypedArray()
            }
        }
    }
}
