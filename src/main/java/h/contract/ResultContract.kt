package h.contract

import ad.parser.ImageSource
import android.content.Context
import android.content.Intent

/**
 * A type-safe contract for an Intent input in an Activity Result API flow.
 *
 * Instances of this class define the expected data or behavior for using the Activity Result API,
 * including the construction of [Intent] inputs and the parsing of output [Intent]s.
 *
 * @param I the type of input required by the contract.
 */
abstract class ResultContract<I> {

    /**
     * Creates an [Intent] to start an activity for a result using the provided input.
     *
     * @param context The [Context] from which the intent will be created.
     * @param input The input required for the contract.
     * @return An [Intent] representing the request to launch the target activity.
     */
    abstract fun createIntent(context: Context, input: I): Intent

    /**
     * Provides a result without launching an activity, if possible.
     *
     * If this returns `null`, the caller should fall back to [createIntent] and launch the activity.
     *
     * @param context The [Context] used to query for the result synchronously.
     * @param input The input for the contract.
     * @return The result if it can be determined synchronously, or `null` otherwise.
     */
    open fun getSynchronousResult(
        context: Context,
        input: I,
    ): ImageSource? = null

    /**
     * Parses the result returned from the activity launched via [createIntent].
     *
     * @param resultCode The result code returned by the launched activity.
     * @param intent The [Intent] returned by the launched activity, or `null` if none was returned.
     * @return The output derived from the result.
     */
    abstract fun parseResult(resultCode: Int, intent: Intent?): Any?
}
