// Stand-in for the package-private graph nodes of Firebase components' CycleDetector.
package components

import com.google.firebase.components.Component

class ComponentNode(val spec: Component<*>) {
    val dependencies = HashSet<ComponentNode>()
    val dependents = HashSet<ComponentNode>()
}

data class DependencyKey(val type: Class<*>, val isSet: Boolean)
