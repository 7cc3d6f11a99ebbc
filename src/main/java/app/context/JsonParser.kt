/*
 * A parser whose general parse hands off to parseObject, so implementers only write parseObject.
 * Any JSONException it throws reaches the caller of parse.
 */
package app.context

import app.parsing.ParsedObject
import org.json.JSONException
import org.json.JSONObject

interface JsonParser : Parser {
    @Throws(JSONException::class)
    override fun parse(context: Context2, json: JSONObject): Any {
        return parseObject(context, json)
    }

    @Throws(JSONException::class)
    fun parseObject(context: Context2, json: JSONObject): ParsedObject
}
