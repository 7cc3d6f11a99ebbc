/*
 * The empty default means implementers need not override inject.
 */
package onboarding;

/** Injects the onboarding native-ad page; the page has no injected members, so nothing is set. */
public interface NativeAdFragmentInjector {
    default void inject() {
    }
}
