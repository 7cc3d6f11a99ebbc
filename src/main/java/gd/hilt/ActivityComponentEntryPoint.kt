package gd.hilt

/** The retained component is the entry point from which activity components are built. */
typealias ActivityComponentEntryPoint = components.RetainedBuilderProvider
