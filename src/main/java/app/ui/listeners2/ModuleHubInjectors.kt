/*
 * Types with no members, kept only so that they can be named as types.
 */
package app.ui.listeners2

// Member-injector interfaces the fragment component (app.di.ModuleHub) stands for; none of these
// parts has members to inject, so the interfaces are empty.

interface ListenerInjector
interface ClickListenerInjector
interface ScanListenerInjector
interface ResultListenerInjector
interface ApplyQrBitmapBlock
interface ShareListenerInjector
