package request.manager;

import android.util.Log;

import androidx.annotation.NonNull;

import com.bumptech.glide.request.Request;

import com.bumptech.glide.util.Util;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * 请求管理器
 */
public class RequestTracker {

    private static final String TAG = "RequestTracker";

    // 所有 请求
    private final Set<Request> requests = Collections.newSetFromMap(new WeakHashMap<>());
    // BLOCKED 请求队列
    private final List<Request> pendingRequests = new ArrayList<>();
    // 是否暂停
    private boolean isPaused;

    /**
     * Starts tracking the given request.
     * 开始执行 请求
     */
    public void runRequest(@NonNull Request request) {
        // The set has weak keys, so a request nothing else references drops out without
        // removeRequest being called. pendingRequests holds strong references while paused.
        requests.add(request);
        if (!isPaused) {    // Manager 在运行
            request.begin();    // request begin
        } else {
            request.clear();    // 清理 request
            if (Log.isLoggable(TAG, Log.VERBOSE)) {
                Log.v(TAG, "Paused, delaying request");
            }
            pendingRequests.add(request);
        }
    }

    /**
     * Stops tracking the given request and clears it if it was tracked.
     * {@link #clearRequests()}
     *
     * @return {@code true} if the request was null or was removed from one of the request lists.
     */
    public boolean removeRequest(Request request) {
        // 0. Null 请求判断
        if (request == null) return true;
        // 1. 同步队列中 删除请求
        boolean isOwnedByUs = requests.remove(request);
        // Avoid short circuiting.
        isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
        // Only requests this tracker held are cleared; a request it never held is left untouched
        // and false is returned.
        if (isOwnedByUs) {
            request.clear();
        }
        return isOwnedByUs;
    }

    /**
     * Removes and clears all tracked requests.
     * 清空 请求队列
     */
    public void clearRequests() {
        // removeRequest changes requests inside this loop, so the loop must not iterate the live
        // set directly.
        for (Request request : Util.getSnapshot(requests)) {
            removeRequest(request);
            // 释放 请求资源
        }
        // 清空 BLOCKED 请求队列
        pendingRequests.clear();
    }

    /**
     * Stops any in progress requests and clears all partial state.
     * @link {@link Request#clear()}.
     */
    public void pauseAllRequests() {
        // 1. 标注暂停
        isPaused = true;

        // Unlike pauseRunningRequests, requests for which isComplete() is true are also cleared and
        // queued here.
        for (Request request : Util.getSnapshot(requests)) {
            // 2. 如果在运行或已完成
            if (request.isRunning() || request.isComplete()) {
                // 2. 清空 请求资源
                request.clear();
                // 3. 加入 阻塞队列
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Stops any in progress requests but does not clear any partial state.
     * 停止所有 运行中的请求
     */
    public void pauseRunningRequests() {
        // 1. 标注暂停
        isPaused = true;
        // 2. 遍历 请求队列
        for (Request request : Util.getSnapshot(requests)) {
            // 如果 当前处于运行状态
            if (request.isRunning()) {
                // Paused rather than cleared, so partial state survives until resumeRequests.
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Clears and restarts all requests that are neither complete nor cleared.
     */
    public void restartRequests() {
        for (Request request : Util.getSnapshot(requests)) {
            // Requests for which isComplete() or isCleared() is true are left as they are.
            if (!request.isComplete() && !request.isCleared()) {
                request.clear();
                // If the request isn't paused, restart it immediately, otherwise we'll restart the
                // request the next time resumeRequests() is called
                if (!isPaused) {
                    request.begin();
                } else {
                    // Ensure the request will be restarted on resume.
                    pendingRequests.add(request);
                }
            }
        }
    }

    /**
     * Restarts failed requests and any requests that have not yet started.
     */
    public void resumeRequests() {
        // 标注 未暂停
        isPaused = false;
        // 重新执行 未执行请求
        for (Request request : Util.getSnapshot(requests)) {
            // Restarting is driven by the weak set, not by pendingRequests, which is only emptied
            // afterwards. A request queued twice is still started once.
            if (!request.isComplete() && !request.isRunning()) {
                request.begin();
            }
        }
        // 清空 BLOCKED 队列
        pendingRequests.clear();
    }

    @Override
    public String toString() {
        return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
    }
}
