// Stand-in for a DivKit value template (DivKit is not served here): the parsed JSON object.
package divs

import org.json.JSONObject

class DivValue(val json: JSONObject)

/** Parses a [DivValue] from JSON. */
class DivValueParser {
    fun deserialize(env: expressions.ParsingEnvironment, json: JSONObject): DivValue = DivValue(json)
}
