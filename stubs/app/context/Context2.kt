// Stand-in for DivKit's parsing context (DivKit is not served here): the environment a template parser runs in,
// with its templates and error logger.
package app.context

import app.logging.ParsingLogger
import app.providers.IndexedProvider
import app.templates.TemplateSource

interface Context2 {
    fun getTemplates(): TemplateSource = IndexedProvider(0)

    fun getLogger(): ParsingLogger = ParsingLogger.LOG
}
