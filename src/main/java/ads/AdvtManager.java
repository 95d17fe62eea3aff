/*
 * Manages ad slots grouped by AdvtType, each group an AdvtQueue that rotates between ads, and acts
 * as the listener of every ad it registers, forwarding each event to the CompositeAdvtListener hub
 * after its own handling. Callers construct it, register ads with registerAdvt or addAdvts, then
 * call init; load requests made before init are queued and replayed by init. A failed load either
 * rotates to the next ad and loads again at once, or queues a RetryTask run on the main-thread
 * handler, which pause and resume remove and post again. Interstitial impressions are counted in
 * SessionStoreApi and capped per session.
 */
package ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import org.jetbrains.annotations.NotNull;

import app.ads.AdConfig;
import ad.events.AdEventListener;
import ad.events.EventLogger;
import ad.events.ImpressionMilestoneListener;
import adtracking.ImpressionCountProvider;
import ads.session.SessionStore;
import ads.session.SessionStoreApi;

public class AdvtManager extends AdvtListener {
    /**
     * Last measured banner width and height, each clamped to at least 0 by measureBanner; stays
     * 0,0 until a banner view is measured.
     */
    public final Point bannerSize = new Point(0, 0);
    /**
     * One queue per ad type, created on first registration; types never registered have no entry,
     * so public entry points guard with requireAdvt or hasAdvt.
     */
    public final Map<AdvtType, AdvtQueue> groups = new HashMap<>();
    public final CompositeAdvtListener listenerHub = new CompositeAdvtListener();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Retry tasks not yet run; they stay listed while paused so resume can post them again, and
     * each RetryTask removes itself after running.
     */
    public final List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Load requests received before init, replayed in arrival order by flushPending.
     */
    public final Queue<AdvtLoadingRequest> pendingRequests = new LinkedList<>();

    public boolean initialized = false;
    public boolean resumed = false;
    public final SessionStoreApi prefs;
    public final Identifiable appInfo;
    public AdConfig settings;

    /**
     * Represents if banner shown or not.
     */
    public boolean bannerShown;
    /**
     * Args passed to load banner
     */
    public Advt.AdvtParams bannerCallback;
    /**
     * Args passed to load interstitial
     */
    public Advt.AdvtParams interstitialCallback;

    /**
     * prefs is assigned before addTracker because the tracker's ImpressionCountProvider is built
     * from it; updateAppVersion then resets the interstitial count if the stored id differs.
     */
    public AdvtManager(@NotNull Context context, @NotNull Identifiable appInfo, @NotNull EventLogger logger) {
        prefs = new SessionStore(context);
        this.appInfo = appInfo;
        addReporter(logger);
        addTracker(logger);
        updateAppVersion();
    }


    /**
     * A second call returns early and keeps the first config. The flag is set only after
     * applySettings, and flushPending runs after it, because loadAd queues requests again while
     * initialized is false and the drain loop would never empty the queue.
     */
    public void init(@NotNull AdConfig config) {
        if (initialized) {
            return;
        }
        settings = config;
        applySettings();
        initialized = true;
        flushPending();
    }

    /**
     * Throws IllegalStateException when no ad of this type is registered; reports only the ad at
     * the queue's current index.
     */
    public boolean isLoaded(AdvtType type) {
        requireAdvt(type);
        return groups.get(type).currentAdvt().isAvailable();
    }

    public boolean isBannerShown() {
        return bannerShown;
    }

    /**
     * Unlike isLoaded this never throws: it returns false before init, with no rewarded ad
     * registered, or when the type is disabled. The current rewarded ad is cast to
     * ActivityCampaign.
     */
    public boolean isRewardedVideoReady() {
        boolean result = false;
        if (initialized && hasAdvt(AdvtType.REWARDED_VIDEO) && isAvailable(AdvtType.REWARDED_VIDEO)) {
            ActivityCampaign currentAdvt = (ActivityCampaign) getCurrentAdvt(AdvtType.REWARDED_VIDEO);
            result = currentAdvt != null && currentAdvt.isAvailable();
        }
        return result;
    }

    /**
     * Before init the request is stored and replayed later. A disabled type goes through
     * onAdFailedToLoad with AdvtNotActiveError, so scheduleRetry only rotates to another ad when
     * the current one is not ready and never queues a delayed retry.
     */
    public void loadAd(@NotNull AdvtType type, @NotNull Advt.LoadingSource source, Advt.AdvtParams params) {
        requireAdvt(type);
        if (!initialized) {
            pendingRequests.add(new AdvtLoadingRequest(type, source, params));
            return;
        }

        if (!isAvailable(type)) {
            onAdFailedToLoad(getCurrentAdvt(type), AdvtError.AdvtNotActiveError.INSTANCE);
            return;
        }

        // Stored so scheduleRetry and RetryTask can repeat the load with the same source.
        getCurrentAdvt(type).setRequestedSource(source);
        switch (type) {
            case BANNER:
                // Kept so getCallback can supply these params to retries and to the reload after
                // close.
                bannerCallback = params;
                attachAndLoad(type, source, params);
                break;
            case INTERSTITIAL:
                interstitialCallback = params;
                attachAndLoad(type, source, params);
                break;
            case REWARDED_VIDEO:
                // Rewarded video loads with null params, skips attachAndLoad and keeps no params,
                // so getCallback returns null for it.
                getCurrentAdvt(type).load(null);
                break;
        }
    }

    public void loadAd(@NotNull AdvtType advtType, @NotNull String viewName, Advt.AdvtParams callback) {
        loadAd(advtType, new Advt.LoadingSource.Defined(viewName), callback);
    }

    /**
     * An active ad gets this manager set as its listener again and loads. An inactive ad that is
     * not ready makes the queue rotate, and loadAd runs again for the next ad. An inactive ad that
     * is ready leaves nothing to do.
     */
    public final void attachAndLoad(@NotNull AdvtType advtType, @NotNull Advt.LoadingSource source, Advt.AdvtParams callback) {
        Advt advt = getCurrentAdvt(advtType);
        if (advt.isActive()) {
            advt.setAdvtListener(this);
            advt.load(callback);
        } else {
            if (!advt.isReady()) {
                groups.get(advtType).moveToNext();
                loadAd(advtType, source, callback);
            }
        }
    }

    /**
     * Must run with initialized already true, since loadAd would otherwise put each polled request
     * back into the queue.
     */
    public final void flushPending() {
        while (!pendingRequests.isEmpty()) {
            AdvtLoadingRequest request = pendingRequests.poll();
            dispatchRequest(request);
        }
    }

    public final void dispatchRequest(@NotNull AdvtLoadingRequest request) {
        loadAd(request.getAdvtType(), request.getLoadingSource(), request.getAdvtParams());
    }


    /**
     * Not ready: rotate and load the next ad at once with the stored source and params. Ready: for
     * banner and interstitial, unless the error is AdvtNotActiveError, queue a retry that is
     * posted 15000 ms later if resumed, or left waiting until resume posts it without delay. A
     * banner is also measured again, with a null callback, which only updates bannerSize.
     */
    public final void scheduleRetry(Advt advt, AdvtError error) {
        AdvtType type = advt.getType();
        if (!advt.isReady()) {
            groups.get(type).moveToNext();
            loadAd(type, advt.getRequestedSource(), getCallback(type));
        } else {
            if (type != AdvtType.REWARDED_VIDEO && error != AdvtError.AdvtNotActiveError.INSTANCE) {
                AdvtLoadingRequest request = new AdvtLoadingRequest(type,
                        advt.getRequestedSource(),
                        getCallback(type)
                );
                Runnable task = new RetryTask(request);

                pendingTasks.add(task);
                if (resumed) {
                    handler.postDelayed(task, 15000L);
                }
            }
        }
        if (type == AdvtType.BANNER) {
            if (advt instanceof BannerAdvt) {
                measureBanner((BannerAdvt) advt,null);
            }
        }
    }

    /**
     * The banner argument is not used; the current banner is shown again only if showBanner was
     * called before.
     */
    public final void refreshBanner(final BannerAdvt banner) {
        if (isBannerShown()) {
            showBanner();
        }
    }

    /**
     * Posted retries are removed from the handler but kept in pendingTasks, so resume can post
     * them again.
     */
    public void pause() {
        if (!resumed) {
            return;
        }
        resumed = false;

        for (Runnable task : pendingTasks) {
            handler.removeCallbacks(task);
        }
        for (Map.Entry<AdvtType, AdvtQueue> group : groups.entrySet()) {
            group.getValue().pause();
        }
    }

    public void removeListener(@NotNull AdvtListener listener) {
        listenerHub.removeListener(listener);
    }

    /**
     * Every ad receives the Activity before the retries are posted; retries are posted with no
     * delay, not the 15000 ms used when first scheduled.
     */
    public void resume(Activity context) {
        if (resumed) {
            return;
        }
        resumed = true;

        for (Map.Entry<AdvtType, AdvtQueue> group : groups.entrySet()) {
            group.getValue().resume(context);
        }
        for (Runnable task : pendingTasks) {
            handler.post(task);
        }
    }

    /**
     * One-shot hook: the listener removes itself on the first pre-draw, and returning true lets
     * that draw go ahead; a null action is allowed.
     */
    public final void runAfterPreDraw(final View view, final Runnable action) {
        view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                if (action != null) {
                    action.run();
                }
                view.getViewTreeObserver().removeOnPreDrawListener(this);
                return true;
            }
        });
    }

    /**
     * Sets only the queues' flags; isAvailable also needs the config to enable the type.
     */
    public void setAdsEnabled(boolean enabled) {
        for (Map.Entry<AdvtType, AdvtQueue> group : groups.entrySet()) {
            group.getValue().setEnabled(enabled);
        }
    }

    /**
     * updateAppVersion runs first so a changed id resets the interstitial count before the limit
     * check. onAdStart is sent even when the show then fails. The init check comes before
     * isAvailable because settings is null until init.
     */
    public final void showAd(@NotNull AdvtType type, @NotNull Activity context, @NotNull Advt.LoadingSource impression) {
        requireAdvt(type);
        updateAppVersion();
        listenerHub.onAdStart(getCurrentAdvt(type));
        if (!initialized) {
            onAdFailedToShow(getCurrentAdvt(type), AdvtError.SdkNotInitializedError.INSTANCE);
            return;
        }
        if (!isAvailable(type)) {
            onAdFailedToShow(getCurrentAdvt(type), AdvtError.AdvtNotActiveError.INSTANCE);
            return;
        }
        // The impression source is stored apart from the load source set in loadAd.
        getCurrentAdvt(type).setLoadingSource(impression);
        switch (type) {
            case BANNER:
                showBanner();
                break;
            case INTERSTITIAL:
                showInterstitial(context);
                break;
            case REWARDED_VIDEO:
                showRewardedVideo(context);
                break;
        }
    }

    public void showAd(@NotNull AdvtType advtType, @NotNull Activity context, @NotNull String viewName) {
        showAd(advtType, context, new Advt.LoadingSource.Defined(viewName));
    }


    /**
     * Each ad gets its own type's config; runs only from init, so ads registered later are not
     * configured here.
     */
    public final void applySettings() {
        for (AdvtType advtType : AdvtType.values()) {
            AdvtQueue group = groups.get(advtType);
            if (group != null) {
                for (Advt advt : group.getAdvts()) {
                    advt.init(settings.getConfig(advtType));
                }
            }
        }
    }

    /**
     * With three banners and index 1, banners 0 and 2 are hidden, banner 1 is refreshed and
     * measured after its next pre-draw. bannerShown is set first so later loads, through
     * refreshBanner, show the banner again.
     */
    public final void showBanner() {
        bannerShown = true;
        AdvtQueue group = groups.get(AdvtType.BANNER);
        int currentIndex = group.getIndex();

        int size = group.getAdvts().size();
        for (int i = 0; i < size; i++) {
            if (currentIndex != i) {
                getAdvt(i).hide();
            }
        }

        final BannerAdvt banner = getAdvt(currentIndex);
        if (banner != null) {
            banner.refresh();
            runAfterPreDraw(banner.getView(), new Runnable() {
                @Override
                public void run() {
                    measureBanner(banner,null);
                }
            });
        }
    }


    /**
     * With a limit of 3 and a count of 3 the show fails with ImpressionLimitError; the count rises
     * in countImpression when the ad opens, not here.
     */
    public final void showInterstitial(@NotNull Activity context) {
        Advt advt = getCurrentAdvt(AdvtType.INTERSTITIAL);
        if (prefs.getInterstitialImpressionsCountInSession() >= settings.getInterstitialImpressionLimit()) {
            onAdFailedToShow(advt, AdvtError.ImpressionLimitError.INSTANCE);
        } else {
            advt.display(context);
        }
    }

    public final void showRewardedVideo(@NotNull Activity context) {
        getCurrentAdvt(AdvtType.REWARDED_VIDEO).display(context);
    }

    /**
     * Needs settings, so callers check initialized first; both the queue flag and the config must
     * allow the type.
     */
    public final boolean isAvailable(AdvtType type) {
        return groups.get(type).isEnabled() && settings.isEnabled(type);
    }

    /**
     * With stored number 41 and an app id of 42, 42 is stored and the interstitial count drops to
     * 0; a matching id leaves both unchanged.
     */
    public final void updateAppVersion() {
        int appId = appInfo.getId();
        if (prefs.getSessionNumber() != appId) {
            prefs.setSessionNumber(appId);
            prefs.setInterstitialImpressionsCountInSession(0);
        }
    }

    /**
     * The callback runs only while bannerShown is true; the size is stored either way. Every call
     * in this class passes null, so here it only updates bannerSize.
     */
    public void measureBanner(BannerAdvt banner, BannerAdvt.BannerSizeListener callback) {
        View view = banner.getView();
        if (view != null) {
            int width = Math.max(0, view.getWidth());
            int height = Math.max(0, view.getHeight());

            if (bannerShown && callback != null) {
                callback.onSizeChanged(banner,width, height);
            }

            bannerSize.set(width, height);
        }
    }

    /**
     * A type counts in both counters when it is both interstitial and fullscreen.
     */
    public final void countImpression(@NotNull Advt advt) {
        if (advt.getType().isInterstitial()) {
            prefs.setInterstitialImpressionsCountInSession(prefs.getInterstitialImpressionsCountInSession() + 1);
        }
        if (advt.getType().isFullscreen()) {
            prefs.setFullScreenAdImpressionsCount(prefs.getFullScreenAdImpressionsCount() + 1);
        }
    }


    @Override
    public void onAdClicked(@NotNull Advt advt) {
        super.onAdClicked(advt);
        listenerHub.onAdClicked(advt);
    }

    @Override
    public void onAdClosed(@NotNull Advt advt) {
        super.onAdClosed(advt);
        AdvtType type = advt.getType();
        if (advt instanceof ActivityCampaign) {
            boolean preCache = ((ActivityCampaign) advt).getPrecacheOnClose();
            if (preCache) {

                // Preloads the next ad with the fixed source name and the params stored for this
                // type, null for rewarded video.
                loadAd(type, "reload_on_close", getCallback(type));
            }
        }
        listenerHub.onAdClosed(advt);
    }

    @Override
    public void onAdFailedToLoad(@NotNull Advt advt, @NotNull AdvtError error) {
        super.onAdFailedToLoad(advt, error);
        // The retry is scheduled before listeners hear of the failure.
        scheduleRetry(advt, error);
        listenerHub.onAdFailedToLoad(advt, error);
    }

    @Override
    public void onAdFailedToShow(@NotNull Advt advt, @NotNull AdvtError error) {
        super.onAdFailedToShow(advt, error);
        listenerHub.onAdFailedToShow(advt, error);
    }

    @Override
    public void onAdLoaded(@NotNull Advt advt) {
        super.onAdLoaded(advt);
        if (advt instanceof BannerAdvt) {
            refreshBanner((BannerAdvt) advt);
        }
        listenerHub.onAdLoaded(advt);
    }

    @Override
    public void onAdOpened(@NotNull Advt advt) {
        super.onAdOpened(advt);
        // The impression is counted before the hub is notified.
        countImpression(advt);
        listenerHub.onAdOpened(advt);
    }

    @Override
    public void onAdRequest(@NotNull Advt advt) {
        super.onAdRequest(advt);
        listenerHub.onAdRequest(advt);
    }

    /**
     * The queue for a new type is created on demand; each addition resets that queue's index to 0.
     */
    public void registerAdvt(@NotNull Advt advt) {
        advt.setAdvtListener(this);
        AdvtType type = advt.getType();
        AdvtQueue group = null;
        if (!groups.containsKey(type)) {
            group = new AdvtQueue();
            groups.put(type, group);
        } else {
            group = groups.get(type);
        }
        group.addAdvt(advt);
    }

    public void addListener(@NotNull AdvtListener listener) {
        listenerHub.addListener(listener);
    }

    /** Loads the ad of this type again, for the same loading source. */
    public void reloadAd(@NotNull AdvtType type, @NotNull Advt.LoadingSource source, Advt.AdvtParams params) {
        loadAd(type, source, params);
    }

    /** Whether each ad logs its steps. */
    public void setVerboseLogging(boolean verbose) {
        listenerHub.setEnabled(verbose);
    }

    /**
     * Rejects a null or empty argument before anything is registered.
     */
    public void addAdvts(Advt... advts) {
        if (advts == null || advts.length == 0) {
            throw new IllegalArgumentException("Advt array can not be empty");
        }

        for (Advt advt : advts) {
            registerAdvt(advt);
        }
    }

    public final void addTracker(@NotNull EventLogger logger) {
        ImpressionMilestoneListener tracker = new ImpressionMilestoneListener(logger, new ImpressionCountProvider(prefs));
        listenerHub.addListener(tracker);
    }

    public final void addReporter(@NotNull EventLogger logger) {
        AdEventListener tracker = new AdEventListener(logger);
        listenerHub.addListener(tracker);
    }

    public void releaseAll() {
        for (Map.Entry<AdvtType, AdvtQueue> group : groups.entrySet()) {
            group.getValue().release();
        }
    }

    public final void requireAdvt(AdvtType type) {
        if (!hasAdvt(type)) {
            throw new IllegalStateException("Have no " + type.name() +
                    ", call #addAdvt(Advt) or" +
                    "#addAllAdvt(Advts...) first");
        }
    }

    /**
     * Only banner and interstitial params are kept; any other type yields null.
     */
    public final Advt.AdvtParams getCallback(AdvtType type) {
        Advt.AdvtParams callback = null;
        switch (type) {
            case BANNER:
                callback = bannerCallback;
                break;
            case INTERSTITIAL:
                callback = interstitialCallback;
                break;
        }
        return callback;
    }

    /**
     * Casts to BannerAdvt and throws for an index outside the banner list.
     */
    public final BannerAdvt getAdvt(int index) {
        return (BannerAdvt) getBannerAdvts().get(index);
    }

    public final List<Advt> getBannerAdvts() {
        return groups.get(AdvtType.BANNER).getAdvts();
    }

    public final Advt getCurrentAdvt(AdvtType type) {
        return groups.get(type).currentAdvt();
    }

    public final boolean hasAdvt(AdvtType type) {
        AdvtQueue group = groups.get(type);
        return group != null && group.hasAdvts();
    }

    /**
     * run dispatches the request, which may schedule a new retry, then removes itself so resume
     * does not post it again.
     */
    public class RetryTask implements Runnable {
        public AdvtLoadingRequest request;

        public RetryTask(AdvtLoadingRequest request) {
            this.request = request;
        }

        @Override
        public void run() {
            dispatchRequest(request);
            pendingTasks.remove(this);
        }
    }
}
