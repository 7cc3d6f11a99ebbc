// Stands in for DivKit's ParsingEnvironment (DivKit is not served): templates and an error logger.
package parsing

import logging.Logger
import templates.TemplateProvider

interface ParsingEnvironment {
    fun getTemplates(): TemplateProvider
    fun getLogger(): Logger
}
