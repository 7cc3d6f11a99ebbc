/*
 * Sets up the logo through a sequence of config copies: a text logo when text is given, otherwise
 * a resource logo, then no size, an ad container and no frame.
 */
package app.style

import app.qrscope.LogoScope
import app.qrstyle.AdContainer
import app.qrstyle.LogoResource
import app.qrstyle.LogoText
import app.qrstyle.LogoValue
import app.qrstyle.NoFrame

class LogoStyleAction(
    val logoText: String?,
    val logoResId: Int,
) : (LogoScope) -> Unit {
    override fun invoke(scope: LogoScope) {
        val logoValue: LogoValue = if (logoText != null) LogoText(text = logoText) else LogoResource(resId = logoResId)
        // Each copy starts from the previous assignment, so fields set earlier survive the later
        // copies.
        scope.holder.config = scope.holder.config.copy(logo = logoValue)
        scope.holder.config = scope.holder.config.copy(size = null)
        val container = AdContainer()
        scope.holder.config = scope.holder.config.copy(container = container)
        val frame = NoFrame
        scope.holder.config = scope.holder.config.copy(frame = frame)
    }
}
