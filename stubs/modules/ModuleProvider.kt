// Stand-in for a Play Core internal Dagger provider (Play Core internals are not public): holds its module.
package modules

class ModuleProvider(val module: Any?)
