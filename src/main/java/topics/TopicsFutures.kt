/*
 * Wraps the suspending TopicsManager API in a Guava ListenableFuture for callers that cannot use
 * coroutines. create obtains a TopicsManager from the context and returns null when none is
 * available, otherwise an Api33TopicsImpl. Each fetchTopics call then starts its own coroutine on
 * the Main dispatcher and hands back its Deferred as a future.
 */
package topics

import android.content.Context
import kotlinx.coroutines.async
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import com.google.common.util.concurrent.ListenableFuture
import androidx.privacysandbox.ads.adservices.topics.GetTopicsRequest
import androidx.privacysandbox.ads.adservices.topics.GetTopicsResponse
import androidx.privacysandbox.ads.adservices.topics.TopicsManager
import androidx.privacysandbox.ads.adservices.java.internal.asListenableFuture

abstract class TopicsFutures {

    abstract fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse>

    class Api33TopicsImpl(
        private val mTopicsManager: TopicsManager,
    ) : TopicsFutures() {
        // Runs the suspending topics call in a coroutine and exposes its result as a future.
        override fun fetchTopics(request: GetTopicsRequest): ListenableFuture<GetTopicsResponse> =
            (
                CoroutineScope(Dispatchers.Main).async { mTopicsManager.getTopics(request) }
            ).asListenableFuture()
    }

    companion object {

        /**
         * JvmStatic lets Java callers invoke TopicsFutures.create directly.
         */
        @JvmStatic
        fun create(context: Context): TopicsFutures? {
            return (TopicsManager.obtain(context))
                ?.let { topicsManager -> Api33TopicsImpl(topicsManager) }
        }
    }
}
