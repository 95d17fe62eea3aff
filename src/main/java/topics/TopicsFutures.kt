package topics

import android.content.Context
import hp.g_2
import hp.h0_2
import hp.w0_2
import ph.d_2
import v1.a_2
import v1.b_2

abstract class TopicsFutures {

    abstract fun fetchTopics(request: a_2): d_2<b_2>

    class Api33TopicsImpl(
        private val mTopicsManager: v1.d_2,
    ) : TopicsFutures() {
        // Runs the suspending topics call in a coroutine and exposes its result as a future.
        override fun fetchTopics(request: a_2): d_2<b_2> =
            r1.b_2.c(
                g_2.b(h0_2.a(w0_2.c())) { mTopicsManager.a(request) },
            )
    }

    companion object {

        @JvmStatic
        fun create(context: Context): TopicsFutures? {
            // Returns null when no topics manager can be obtained for this context, so callers
            // must handle a missing implementation.
            return (v1.d_2.a.a(context))
                ?.let { topicsManager -> Api33TopicsImpl(topicsManager) }
        }
    }
}
