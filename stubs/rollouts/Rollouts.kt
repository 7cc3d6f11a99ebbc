// Stand-ins for Firebase Remote Config's rollout assignment model.
package rollouts

class RolloutAssignment(
    val rolloutId: String,
    val variantId: String,
    val parameterKey: String,
    val parameterValue: String,
    val templateVersion: Long,
)

class RolloutAssignmentBuilder {
    @JvmField var rolloutId: String? = null
    @JvmField var variantId: String? = null
    @JvmField var parameterKey: String? = null
    @JvmField var parameterValue: String? = null
    @JvmField var templateVersion = 0L
    @JvmField var setFlags: Byte = 0

    /**
     * Missing ids throw NullPointerException here, not AutoValue's IllegalStateException, and a
     * null parameterValue becomes empty.
     */
    fun build(): RolloutAssignment =
        RolloutAssignment(rolloutId!!, variantId!!, parameterKey!!, parameterValue ?: "", templateVersion)
}

object AssignmentModel {
    @JvmField val initMarker = Any()
}

class RolloutsState(@JvmField val rolloutAssignments: Set<Any?>)
