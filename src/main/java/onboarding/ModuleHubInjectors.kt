/*
 * Declares marker interfaces with no members, so a type that implements them gains no methods to
 * provide.
 */
package onboarding

// Member-injector interfaces the fragment component (app.di.ModuleHub) stands for, one per
// onboarding screen; none of these screens has members to inject, so the interfaces are empty.

interface OnboardingInjector
interface IntroPageInjector
interface WelcomeInjector
interface OnboardingPagerInjector
interface PermissionPageInjector
interface BaseHiltFragment
interface TutorialInjector
interface ComponentProvider
