package app.graph

import android.os.Handler
import com.facebook.GraphRequest
import java.util.AbstractList
import java.util.concurrent.atomic.AtomicInteger

/**
 * Represents a collection of GraphRequests to be executed together.
 */
class RequestBatch : AbstractList<GraphRequest> {
    /**
     * Returns the list of requests associated with this batch.
     * @return List of requests
     */
    val requests: MutableList<GraphRequest>
    private var timeout = 0

    /**
     * Returns the tag associated with this RequestBatch.
     * @return the tag associated with this RequestBatch
     */
    var tag: String? = null
    private var callbacks = ArrayList<Callback>()

    /**
     * Handler associated with this batch.
     */
    var callbackHandler: Handler? = null

    /**
     * Returns the id of this batch, taken from a counter shared by all batches.
     * @return the id as a string
     */
    val batchId: String = idCounter.incrementAndGet().toString()

    /**
     * Returns the current number of GraphRequests in the RequestBatch.
     * @return the size of the RequestBatch
     */
    override val size: Int
        get() = requests.size

    /**
     * Returns the timeout of this batch.
     * @return the timeout value, or 0 if no timeout is set
     */
    fun getTimeout(): Int {
        return timeout
    }

    /**
     * Constructor that creates a RequestBatch from a list of GraphRequests.
     * @param requests initial requests in the batch
     */
    constructor(requests: Collection<GraphRequest>) {
        // Copies the collection, so later changes to the caller's collection do not affect this
        // batch.
        this.requests = ArrayList(requests)
    }

    /**
     * Constructor that creates a RequestBatch from a list of GraphRequests.
     * @param requests initial requests in the batch
     */
    constructor(vararg requests: GraphRequest) {
        // The vararg array is copied into a new ArrayList that this batch owns.
        this.requests = ArrayList(requests.toList())
    }

    /**
     * Returns true if the RequestBatch contains the specified GraphRequest.
     * @param element an element
     * @return true if an element is contained in the list
     */
    override operator fun contains(element: GraphRequest): Boolean {
        // AbstractList scans from index 0 using get and size, so the result follows requests.
        return super.contains(element)
    }

    override operator fun get(index: Int): GraphRequest {
        return requests[index]
    }

    /**
     * Returns the index of a GraphRequest in the RequestBatch.
     * @param element an element
     * @return index of the element or -1
     */
    override fun indexOf(element: GraphRequest): Int {
        return super.indexOf(element)
    }

    /**
     * Returns the last index in the RequestBatch of a GraphRequest.
     * @param element an element
     * @return last index of the element or -1
     */
    override fun lastIndexOf(element: GraphRequest): Int {
        return super.lastIndexOf(element)
    }

    /**
     * Removes a GraphRequest from the RequestBatch.
     * @param element an element
     * @return true if an element was removed as a result of this call
     */
    override fun remove(element: GraphRequest): Boolean {
        // AbstractList finds the first equal element and removes it through removeAt, so later
        // duplicates stay.
        return super.remove(element)
    }

    /**
     * Removes the GraphRequest at the specified index from the RequestBatch.
     * @param index the index of the element to remove
     * @return the element previously at the specified position
     */
    override fun removeAt(index: Int): GraphRequest {
        return requests.removeAt(index)
    }

    /**
     * Replaces the GraphRequest at a particular index in the RequestBatch.
     * @param index the index of the element to replace
     * @param element the new element to be stored
     * @return the previous element stored at the specified position
     */
    override operator fun set(index: Int, element: GraphRequest): GraphRequest {
        return requests.set(index, element)
    }

    /**
     * Adds a GraphRequest to the end of the RequestBatch.
     * @param element an element
     * @return true (as specified by List.add)
     */
    override fun add(element: GraphRequest): Boolean {
        // The add, set, removeAt and clear overrides all write to requests, so the list is mutable
        // and changes show up in size and get.
        return requests.add(element)
    }

    /**
     * Inserts a GraphRequest in the RequestBatch at the given index.
     * @param index the index where the element is to be inserted
     * @param element an element
     */
    override fun add(index: Int, element: GraphRequest) {
        requests.add(index, element)
    }

    /**
     * Clears out the requests in the RequestBatch.
     */
    override fun clear() {
        requests.clear()
    }

    /**
     * Returns the list of callbacks associated with this batch.
     * @return list of callbacks
     */
    fun getCallbacks(): List<Callback> {
        // Returns the same list that addCallback changes, not a copy.
        return callbacks
    }

    /**
     * Adds a callback to this batch unless it is already registered.
     * @param callback the callback interface to notify
     */
    fun addCallback(callback: Callback) {
        // Matching uses equals, so registering the same callback twice leaves one entry.
        if (!callbacks.contains(callback)) {
            callbacks.add(callback)
        }
    }

    /**
     * Only forwards the batch to GraphRequest.executeBatchAndWait; executeAndWait calls this.
     */
    fun executeBatchSync(): List<app.graph.ApiResponse> {
        return GraphRequest.executeBatchAndWait(this)
    }

    /**
     * Only forwards the batch to GraphRequest.executeBatchAsync; executeAsync calls this.
     */
    fun executeAsyncSync(): GraphRequestAsyncTask {
        return GraphRequest.executeBatchAsync(this)
    }

    /**
     * Executes the requests in this batch and returns their responses.
     * @return a list of response objects representing the results of the requests
     */
    fun executeAndWait(): List<app.graph.ApiResponse> {
        return executeBatchSync()
    }

    /**
     * Executes the requests in this batch asynchronously.
     * @return the async task for the batch request
     */
    fun executeAsync(): GraphRequestAsyncTask {
        return executeAsyncSync()
    }

    /**
     * Callback interface for notifying when a batch of requests completes.
     */
    interface Callback {
        /**
         * Called at the end of a batch of requests.
         * @param batch the RequestBatch representing the batch of requests
         */
        fun onBatchCompleted(batch: RequestBatch)
    }

    /**
     * Callback interface for notifying the progress of a batch of requests.
     */
    interface OnProgressCallback : Callback {
        /**
         * A method called during the processing of the RequestBatch.
         */
        fun onBatchProgress(batch: RequestBatch, current: Long, max: Long)
    }

    /**
     * Ids come from one AtomicInteger shared by every batch, so batches built concurrently still
     * get distinct ids; the first batch gets "1".
     */
    companion object {
        private val idCounter: AtomicInteger = AtomicInteger()
    }
}
