package components

/** Marks the activity-retained component. */
interface RetainedComponent

/** The entry point through which an activity component is built from the retained one. */
interface RetainedBuilderProvider

/** Marks the application-wide component. */
interface SingletonScopeComponent
