/*
 * Observer that forwards every value to the wrapped function. The type field changes nothing,
 * because every branch of each method does the same thing. Equality and the hash come only from
 * the wrapped function, so two wrappers around the same function count as equal.
 */
package app.ui.tasks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataObserver(val type:Int, val function: Function1<Any?, Unit>): Observer<Any?>,
    FunctionAdapter {
    override fun onChanged(p0: Any?) {
        when(type){
            0->{
                function.invoke(p0)
            }
            1->{
                function.invoke(p0)
            }
            2->{
                function.invoke(p0)
            }
            else->{function.invoke(p0)}
        }
    }
    override fun equals(other: Any?): Boolean {
        return when(type) {
            0->{
                // The other object must be both an Observer and a FunctionAdapter; the type field
                // of either side is never compared.
                other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
            }
            1->{
                other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
            }
            2->{
                other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate
            }
            else->{other is Observer<*> && other is FunctionAdapter && function == other.functionDelegate}
        }
    }

    override fun getFunctionDelegate(): Function<*> {
            return when(type) {
                0->{function}
                1->{function}
                2->{function}
                else->{function}
            }
        }

    /**
     * Kept in step with equals: wrappers that share a function also share a hash code.
     */
    override fun hashCode(): Int {
        return when(type) {
            0->{function.hashCode()}
            1->{function.hashCode()}
            2->{function.hashCode()}
            else->{function.hashCode()}
        }
    }
}
