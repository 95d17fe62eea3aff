package activity.result

import android.content.Context
import android.content.Intent

/**
 * Describes how to build an [Intent] from an input and how to turn the returned result into an output.
 *
 * @param Input The type of the input required to launch
 * @param Output The type of the parsed result
 */
abstract class ActivityResultContract<Input : Any?, Output> {
    abstract fun createIntent(context: Context, input: Input): Intent

    abstract fun parseResult(resultCode: Int, intent: Intent?): Output

    open fun getSynchronousResult(
        context: Context,
        input: Input
    ): SynchronousResult<Output>? {
        // The default is null for every input, so only an override can supply a SynchronousResult.
        return null
    }

    /**
     * The wrapper lets a null value be told apart from having no result.
     */
    class SynchronousResult<T>(val value: T)
}
