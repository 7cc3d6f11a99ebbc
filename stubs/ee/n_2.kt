// Stand-in for kotlinx-serialization-json's JsonElement (the json library is not served here).
package ee

open class n_2
