package entrypoints

/** Entry point through which the fragment component (app.di.ModuleHub) reaches its activity; nothing to inject. */
interface ActivityEntryPoint
