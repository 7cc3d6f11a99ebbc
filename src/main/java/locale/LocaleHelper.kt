/*
 * Builds a context whose configuration carries the requested language, setting both the locale and
 * the layout direction. The original context's resources stay unchanged.
 */
package locale

import android.content.Context
import android.content.res.Configuration
import java.util.Locale

object LocaleHelper {
    /** Returns a context whose resources use the given language, which also becomes the default. */
    fun setLocale(context: Context, language: String): Context {
        val locale = Locale(language)
        // This also changes the process-wide default locale, which formatting uses when it is
        // given no context.
        Locale.setDefault(locale)
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(locale)
        configuration.setLayoutDirection(locale)
        return context.createConfigurationContext(configuration)
    }
}
