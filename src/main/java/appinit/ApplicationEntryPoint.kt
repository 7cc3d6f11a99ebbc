package appinit

/** Entry point of the application-wide component. */
interface ApplicationEntryPoint
