/*
 * Minimal channel contract: iterate elements through a ChannelIterator, or cancel with an optional
 * cause.
 */
package channels

import java.util.concurrent.CancellationException
import kotlinx.coroutines.channels.ChannelIterator

public interface Channel<E : Any> {
	public fun iterator(): ChannelIterator<E>

	public fun cancel(cause: CancellationException? = null)
}
