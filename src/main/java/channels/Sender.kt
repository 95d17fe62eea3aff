/*
 * Contract for pushing one non-null element, with an untyped Any result.
 */
package channels

public interface Sender<E : Any> {
	public fun send(element: E): Any
}
