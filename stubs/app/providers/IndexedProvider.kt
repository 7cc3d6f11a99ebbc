// Stand-in for DivKit's in-memory template provider.
package app.providers

import app.templates.TemplateSource

class IndexedProvider(@JvmField val kind: Int) : TemplateSource {
    private val templates = HashMap<String, Any?>()

    /**
     * Nothing fills this map here, so this always gives null; DivKit's provider accepts added
     * templates.
     */
    override fun get(templateId: String): Any? = templates[templateId]
}
