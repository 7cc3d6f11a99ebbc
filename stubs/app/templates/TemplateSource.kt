// Stand-in for DivKit's template provider.
package app.templates

interface TemplateSource {
    fun get(templateId: String): Any?
}
