package app.ui.language

/** Entry point of the fragment component (app.di.ModuleHub) for the language screens; nothing to inject. */
interface ComponentEntryPoint
