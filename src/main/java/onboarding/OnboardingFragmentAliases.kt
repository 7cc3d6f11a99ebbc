/*
 * Both aliases are the same class as OnboardingFragment, not subclasses of it.
 */
package onboarding

/** Other names the feature pages use for [OnboardingFragment]. */
typealias BaseFragment = OnboardingFragment
typealias BaseOnboardFragment = OnboardingFragment
