// Stand-in for DivKit's JSON template parser (DivKit is not served here): reads one object in a context.
package app.context

import org.json.JSONObject

interface Parser {
    fun parse(context: Context2, json: JSONObject): Any
}
