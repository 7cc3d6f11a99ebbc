/*
 * Declares method-less interfaces. An implementer owes nothing to any of them, and each matters
 * only where code checks or casts a component to that type.
 */
package app.backpress

// Member-injector interfaces the fragment component (app.di.ModuleHub) stands for, one per
// injected screen part; none of these parts has members to inject, so the interfaces are empty.

interface BackPressEntryPoint
interface BackPressActivityInjector
interface BackPressFragmentInjector
interface BannerHostInjector
interface HtmlBanner
interface ExitDialogInjector
interface ExitPromptInjector
interface ConfirmDialogInjector
interface RatingDialogInjector
interface InterstitialHostInjector
interface NativeBannerInjector
interface PopupInjector
interface OverlayInjector
