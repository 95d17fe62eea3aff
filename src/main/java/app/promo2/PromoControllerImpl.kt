/*
 * Decides which promos respond to each tracked analytics event and runs the chosen work on the
 * Activity once it is resumed. onEventTracked builds a cold pipeline: it checks the current
 * eventFilter, increments a stored per-event counter, and builds precache tasks plus at most one
 * show task. These are merged into a single Consumer, which runTasksOnActivity runs on the main
 * thread after the first RESUMED state. PromoActionHandler, which is shared by every campaign,
 * records limit usage and sets or clears currentPromoName on show and dismiss actions; a non-null
 * name blocks further show tasks. The init block attaches that handler, resets limits after an app
 * update, and then subscribes to activity events.
 */
package app.promo2

import app.events2.EventTracker
import app.eventfilter.AcceptAllEventFilter
import app.eventfilter.EventFilter
import app.deviceinfo.AppInfoResolver
import app.lifecycle2.ActivityEvent
import app.promo4.PromoAction
import app.promo4.PromoTracker
import app.promo5.isDismissAction
import app.promo5.isShowAction
import app.promos.AnalyticsEvent
import app.promos.PromoEvent
import app.utils.safeAccept
import analytics6.AnalyticsSink
import analytics7.PromoEventTracker
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.ObservableSource
import io.reactivex.Scheduler
import io.reactivex.MaybeSource
import logging.Logger
import campaign.TargetUsers
import app.prefs.PrefFactory
import app.prefs.PrefProperty
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import app.segments.UserSegment
import app.config.MelroTec
import java.util.EnumMap
import java.util.HashMap
import java.util.concurrent.Callable
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicReference
import app.interceptor.PromoInterceptor
import promo.CampaignPromo
import promo.presenter.BasePromo
import promo.presenter.InterstitialPromo
import app.billing.Auth
import android.app.Activity
import com.dradario.custompromos.promos.promo.PromoType

/**
 * Subscribes to activityStateProvider twice while it is being constructed: once for visible states
 * and once for destroy events.
 */
public class PromoControllerImpl (
    private val campaigns: List<BasePromo<*>>,
    analyticsSender: AnalyticsSink,
    private val logger: Logger,
    private val valueHolderFactory: PrefFactory, private val appInfoResolver: AppInfoResolver, activityStateProvider: Observable<ActivityEvent>,
    private val billingController: Auth,
    private val userSegments: List<UserSegment>
) : PromoManager {
    /**
     * One listener instance is set on every campaign, so actions from every promo pass through the
     * same limit and current-promo bookkeeping.
     */
    private val actionHandler: PromoActionHandler
    /**
     * Holds at most one interceptor per PromoType; calling setInterceptor again for a type
     * replaces the earlier entry.
     */
    private val interceptors = EnumMap<PromoType, PromoInterceptor>(PromoType::class.java)
    /**
     * Single-threaded scheduler on which each event's task list is delivered.
     */
    private val scheduler: Scheduler
    private val analytics: PromoEventTracker
    /**
     * Keeps the latest RESUMED or PAUSED event, so a new subscriber gets the current state at
     * once; after a PAUSED it waits for the next RESUMED.
     */
    private val activityStates: BehaviorSubject<ActivityEvent>

    /**
     * Name of the promo that is showing now, or null when none is. It is set on a show action and
     * cleared on a dismiss action, on an activity destroy and when an attach fails.
     */
    private val currentPromoName = AtomicReference<String>(null)
    /**
     * When set, it receives each action after this controller has handled it.
     */
    private var nextHandler: PromoTracker? = null
    /**
     * Controls which event names are processed. It accepts every name by default, applyFilter
     * replaces it and refresh restores the accept-all filter.
     */
    private var eventFilter: EventFilter = AcceptAllEventFilter()

    /**
     * The order matters: the action listener must be in place before any promo acts, and limits
     * are reset before activity events start arriving.
     */
    init {
        actionHandler = PromoActionHandler()
        scheduler = Schedulers.from(Executors.newSingleThreadExecutor())
        analytics = PromoEventTracker(analyticsSender)
        activityStates = BehaviorSubject.create()
        attachActionHandler()
        resetLimitsIfUpdated()
        subscribeToActivityStates(activityStateProvider)
        subscribeToActivityDestroy(activityStateProvider)
    }

    /**
     * Keeps every promo that is not a CampaignPromo; a CampaignPromo is kept only when its
     * TargetUsers value matches the user's current subscription state.
     */
    private fun filterBySubscription(promos: List<BasePromo<*>>): List<BasePromo<*>> {
        val result = ArrayList<BasePromo<*>>()
        for (promo in promos) {
            val config = promo.config
            val shouldAdd: Boolean
            if (config is CampaignPromo) {
                val target = config.campaignData
                if (target == TargetUsers.ALL) {
                    shouldAdd = true
                } else {
                    // Billing is queried on each call, so a change in subscription takes effect on
                    // the next event.
                    val hasSubscription = billingController.hasSubscription()
                    val positiveCondition = target == TargetUsers.WITHOUT_SUBSCRIPTION
                    val negativeCondition = target == TargetUsers.WITH_SUBSCRIPTION
                    // For example, a subscribed user keeps WITH_SUBSCRIPTION promos and drops
                    // WITHOUT_SUBSCRIPTION ones; a user without a subscription gets the reverse.
                    // Any other target value is dropped.
                    shouldAdd = hasSubscription && negativeCondition || !hasSubscription && positiveCondition
                }
            } else {
                shouldAdd = true
            }
            if (shouldAdd) {
                result.add(promo)
            }
        }
        return result
    }

    private fun findEventTrigger(promo: BasePromo<*>, event: AnalyticsEvent): EventTracker? {
        // Returns the first tracker whose name equals the event name, or null, in which case the
        // show task leaves out placement_slug.
        return promo.config.eventTrackers.firstOrNull { it.trackerName == event.name }
    }

    private fun hasReachedLimit(promo: BasePromo<*>): Boolean {
        // True when any limit handler has been reached; a promo with no handlers is never limited.
        return promo.config.limitHandlers.any { it.isLimitReached() }
    }

    /**
     * Clears the current promo when an activity that is still referenced is destroyed, so a promo
     * left on that activity does not block later shows.
     */
    private fun subscribeToActivityDestroy(activityStateProvider: Observable<ActivityEvent>) {
        activityStateProvider
            .filter(DestroyedStatePredicate)
            .subscribe(object : Consumer<ActivityEvent> {
                override fun accept(it: ActivityEvent) {
                    clearCurrentPromoName()
                }
            })
    }

    private fun subscribeToActivityStates(activityStateProvider: Observable<ActivityEvent>) {
        // Only RESUMED and PAUSED events are forwarded into activityStates.
        activityStateProvider.filter(VisibleStatePredicate).subscribe(activityStates)
    }

    //region Logger

    private fun logError(message: String, error: Throwable) {
        logger.error("PromoControllerImpl", "$message Error: $error")
    }

    private fun logDebug(message: String) {
        logger.debug("PromoControllerImpl", message)
    }

    private fun logWarning(message: String) {
        logger.warning("PromoControllerImpl", message)
    }

    //endregion

    //region Activity Consumer

    private fun runTasksOnActivity(activityTasks: Observable<Consumer<Activity>>) {
        // Waits for the first RESUMED state in activityStates and subscribes to activityTasks on
        // the io scheduler, which runs the filter, counter and task building. It wraps the first
        // combined consumer in a Runnable and runs that on the main thread. If the event is
        // filtered out, the Maybe completes empty and nothing runs.
        logDebug("onAppActivityResumed")
        activityStates
            .filter(ResumedStatePredicate)
            .firstElement()
            .observeOn(Schedulers.io())
            .flatMap (object : Function<ActivityEvent, MaybeSource<out Runnable>> {
                override fun apply(activityState: ActivityEvent): MaybeSource<out Runnable> {
                    return activityTasks
                        .map(
                            object : Function<Consumer<Activity>, Runnable> {
                                override fun apply(consumer: Consumer<Activity>): Runnable {
                                    return object : Runnable {
                                        override fun run() {
                                            // The Activity is read from its reference only when
                                            // the task runs; if it is gone, the task is skipped.
                                            val activity = activityState.activityRef.get()
                                            activity ?: return
                                            consumer.safeAccept(activity, logger)
                                        }
                                    }
                                }
                            }
                        )
                        .firstElement()
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Consumer<Runnable> {
                override fun accept(task: Runnable) {
                    logDebug("onAppActivityResumed. Executing activity task")
                    task.run()
                }
            })
    }

    //endregion

    private fun clearCurrentPromoName() {
        currentPromoName.set(null)
    }

    private fun resetAllLimits() {
        campaigns
            .flatMap {
                it.config.limitHandlers
            }
            .forEach { it.resetIfLimitReached() }
    }

    private fun resetLimitsIfUpdated() {
        // Runs at most once per version change, because checkAppVersionChanged stores the new
        // version code.
        if (checkAppVersionChanged()) {
            logDebug("Application was updated, resetting corresponding promo limits")
            resetAllLimits()
        }
    }

    private fun setCurrentPromoName(promoName: String) {
        currentPromoName.set(promoName)
    }

    private fun attachActionHandler() {
        campaigns.forEach {
            it.setActionListener(actionHandler)
        }
    }

    private fun setupInterceptor(promo: BasePromo<*>) {
        // The lookup happens when the task runs, so an interceptor registered after the event but
        // before the task runs is still used. An interceptor already on the promo is never
        // replaced.
        val interceptor = interceptors[promo.promoType]
        if (interceptor != null) {
            logDebug("Found interceptor for promo with name '${promo.campaignName}' and type '${promo.promoType}'")
            if (!promo.hasInterceptor()) {
                logDebug("Setup interceptor for promo with name '${promo.campaignName}'")
                promo.setInterceptor(interceptor)
            } else {
                logDebug("Failed to setup interceptor for promo with name '${promo.campaignName}'. Promo already has interceptor.")
            }
        } else {
            logDebug("No registered interceptors for promo with type '${promo.promoType}'")
        }
    }

    private fun isTriggeredByEvent(promo: BasePromo<*>, event: AnalyticsEvent): Boolean {
        return promo.rules.any {
            // Each rule is given the stored counter value for this event's own key.
            it.shouldSendEvent(event.name, event.params, valueHolderFactory.forEvent(event).value)
        }
    }

    /**
     * Returns true and stores the current version code when it differs from the stored one; later
     * calls with the same version return false.
     */
    private fun checkAppVersionChanged(): Boolean {
        val versionCodeStorage = valueHolderFactory.appVersion()
        val currentVersionCode = appInfoResolver.versionCode

        return if (versionCodeStorage.value != currentVersionCode) {
            versionCodeStorage.value = currentVersionCode
            true
        } else {
            false
        }
    }

    override fun onAppResetDaysChanged(daysSinceLastAppReset: Int) {
        logDebug("onDayEvent. Days since last app storage reset: $daysSinceLastAppReset")
        // Only stores the value; it does not evaluate any promos.
        valueHolderFactory.forPromoEvent(PromoEvent.OnDay).value = daysSinceLastAppReset
    }

    override val promos: Observable<List<UserSegment>> get() {
        return Observable.just(userSegments)
    }

    override fun refresh() {
        //Apply no filter
        eventFilter = AcceptAllEventFilter()
    }

    override fun setInterceptor(promoType: PromoType, interceptor: PromoInterceptor) {
        interceptors[promoType] = interceptor
    }

    /**
     * The campaign list is filtered again on each subscription; the result is every campaign with
     * a rule whose trackerName equals eventName.
     */
    override fun getEventParamsFor(eventName: String): Observable<List<BasePromo<*>>> {
        return Observable.create(object : ObservableOnSubscribe<List<BasePromo<*>>> {
            override fun subscribe(emitter: ObservableEmitter<List<BasePromo<*>>>) {
                val promosForEvent = campaigns.filter { promo -> promo.rules.any { it.trackerName == eventName } }
                emitter.onNext(promosForEvent)
            }
        })
    }

    override fun applyFilter(filter: EventFilter) {
        eventFilter = filter
    }

    override fun onEventTracked(event: AnalyticsEvent) {
        // Nothing below runs until runTasksOnActivity subscribes after a RESUMED state, so the
        // filter and counter apply at that point, not at the moment the event was tracked.
        val activityTasks = Observable
            .defer(object : Callable<ObservableSource<AnalyticsEvent>> {
                override fun call(): ObservableSource<AnalyticsEvent> {
                    return Observable.just(event)
                }
            })
            .filter(object : Predicate<AnalyticsEvent> {
                override fun test(promoEvent: AnalyticsEvent): Boolean {
                    return eventFilter.accepts(promoEvent.name)
                }
            })
            .flatMap(object : Function<AnalyticsEvent, ObservableSource<List<Consumer<Activity>>>> {
                override fun apply(promoEvent: AnalyticsEvent): ObservableSource<List<Consumer<Activity>>> {
                    logDebug("Processing promos for event '${event.name}'")
                    val eventCountHolder = valueHolderFactory.forEvent(event)
                    // The count goes up before rules are checked. For example, on the third
                    // accepted occurrence it goes from 2 to 3, and the rules see 3. Events that
                    // are filtered out are not counted.
                    eventCountHolder.value = eventCountHolder.value + 1
                    logDebug("Counter value for event '${event.name}': ${eventCountHolder.value}")
                    return createTasksForEvent(promoEvent, eventCountHolder)
                        .subscribeOn(scheduler)

                }
            })
            .map(ConsumerListMapper)

        // Combines the precache and show tasks into one Consumer, using ConsumerListMapper, before
        // handing them over.
        runTasksOnActivity(activityTasks)
    }

    private fun createCacheTask(promo: InterstitialPromo): Consumer<Activity> {
        return object : Consumer<Activity> {
            override fun accept(t: Activity) {
                // A RuntimeException is logged and swallowed, so the tasks after this one in the
                // combined consumer still run.
                try {
                    setupInterceptor(promo)
                    promo.closeInterstitial()
                } catch (error: RuntimeException) {
                    logError("Failed to cache interstitial promo with name '${promo.campaignName}'.", error)
                }
            }
        }
    }

    /**
     * Returns a task only for an InterstitialPromo that has a rule matching this event and count;
     * otherwise it returns null.
     */
    private fun createPrecacheTask(promo: BasePromo<*>, event: AnalyticsEvent, eventCountHolder: PrefProperty<Int>): Consumer<Activity>? {
        return if (promo is InterstitialPromo && promo.hasMatchingRule(event, eventCountHolder)) {
            createCacheTask(promo)
        } else {
            null
        }
    }

    private fun createShowTask(
        promo: BasePromo<*>,
        event: AnalyticsEvent,
        eventCountHolder: PrefProperty<Int>
    ): Consumer<Activity> {
        // The params are captured when the task is built, so event_number is the count at that
        // moment.
        val params = HashMap<String, String>()
        params["event_name"] = event.name
        params["event_number"] = eventCountHolder.value.toString()
        findEventTrigger(promo, event)?.let {
            params["placement_slug"] = it.placement.data.slug
        }
        return object : Consumer<Activity> {
            override fun accept(t: Activity) {
                // Checked when the task runs: if another promo is showing, this one is skipped and
                // only a warning is logged.
                val showingPromoName = currentPromoName.get()
                if (showingPromoName != null) {
                    logWarning("Can't show promo with name '${promo.campaignName}'. Other promo is showing: '$showingPromoName'")
                } else {
                    logDebug("Showing promo with name '${promo.campaignName}'")
                    try {
                        setupInterceptor(promo)
                        // Adds these keys to the promo's config params and overwrites values left
                        // there by an earlier show.
                        promo.config.params().putAll(params)
                        promo.attachToActivity(t)
                    } catch (error: RuntimeException) {
                        logError("Failed to show promo with name '${promo.campaignName}'.", error)
                        // Clears the name in case a show action was dispatched during attach
                        // before the failure.
                        clearCurrentPromoName()
                    }
                }
            }
        }
    }

    private fun createTasksForEvent(
        event: AnalyticsEvent,
        eventCountHolder: PrefProperty<Int>
    ): Observable<List<Consumer<Activity>>> {
        val tasks = mutableListOf<Consumer<Activity>>()
        // Holds every promo tied at the highest priority seen so far.
        val matchedPromos = mutableListOf<BasePromo<*>>()

        // Starts at the lowest Int so that the first qualifying promo always enters the list.
        var bestPriority: Int = Int.MIN_VALUE

        filterBySubscription(campaigns).forEach { promo ->
            // Check if we need to precache some promos
            createPrecacheTask(promo, event, eventCountHolder)?.let {
                logDebug("Adding precache task for promo with name '${promo.campaignName}'")
                tasks.add(it)
            }

            // A promo qualifies through its rules for this event or through the OnDay event, as
            // long as none of its limits is reached.
            val triggeredByEvent = isTriggeredByEvent(promo, event)
            val triggeredByDay = isTriggeredByEvent(promo, PromoEvent.OnDay.obtain())
            val reachedLimit = hasReachedLimit(promo)

            if ((triggeredByEvent || triggeredByDay) &&
                !reachedLimit
            ) {
                val priority = promo.priority
                // For example, qualifying priorities 2, 5, 5, 3 give [2], then [5a], then [5a,
                // 5b], and 3 is skipped; one of the 5s is then picked at random.
                if (priority >= bestPriority) {
                    if (priority > bestPriority) {
                        matchedPromos.clear()
                        bestPriority = priority
                    }
                    matchedPromos.add(promo)
                }
            }
        }

        // Add show task for one of the promos with highest priority
        matchedPromos.randomOrNull()?.let {
            logDebug("Adding show task for promo with name '${it.campaignName}'")
            tasks.add(createShowTask(it, event, eventCountHolder))
        }
        // Precache tasks come first in campaign order and the single show task comes last. The
        // list may be empty, in which case the combined consumer does nothing.
        return Observable.just(tasks)
    }
    private inner class PromoActionHandler : PromoTracker() {

        /**
         * Limits are updated before the current-promo state changes and before analytics and the
         * next handler see the action.
         */
        override fun dispatch(promoAction: PromoAction, melroTec: MelroTec) {
            val promoName = melroTec.promoName()
            logDebug("Handling promo action: $promoAction. Promo name: '$promoName'")
            updateLimits(melroTec, promoAction)
            if (promoAction.isShowAction()) {
                setCurrentPromoName(promoName)
            } else if (promoAction.isDismissAction()) {
                clearCurrentPromoName()
            }
            analytics.trackPromoAction(promoAction, melroTec)
            nextHandler?.dispatch(promoAction, melroTec)
        }

        private fun updateLimits(melroTec: MelroTec, promoAction: PromoAction) {
            logDebug("Updating limits for promo action $promoAction for promo with name '${melroTec.promoName()}'")
            // Only handlers whose target action type equals this action record it, so a handler
            // for show actions ignores dismiss actions, for example.
            melroTec.limitHandlers
                .filter { it.targetPromoActionType == promoAction }
                .forEach {
                    it.recordAction()
                }
        }
    }

    /**
     * Matches only DESTROYED events whose activity reference is still set.
     */
    private object DestroyedStatePredicate : Predicate<ActivityEvent> {
        override fun test(activityState: ActivityEvent): Boolean {
            return activityState.activityRef.get() != null &&
                    activityState.type == ActivityEvent.EventType.DESTROYED
        }
    }

    /**
     * Runs the consumers in list order on the same Activity.
     */
    private object ConsumerListMapper : Function<List<Consumer<Activity>>, Consumer<Activity>> {
        override fun apply(consumers: List<Consumer<Activity>>): Consumer<Activity> {
            return object : Consumer<Activity> {
                override fun accept(t: Activity) {
                    for (consumer in consumers) {
                        consumer.accept(t)
                    }
                }
            }
        }
    }

    /**
     * PAUSED is let through so the subject's latest value shows that the activity is no longer
     * resumed, which makes runTasksOnActivity wait for the next RESUMED.
     */
    private object VisibleStatePredicate : Predicate<ActivityEvent> {
        override fun test(activityState: ActivityEvent): Boolean {
            return when (activityState.type) {
                ActivityEvent.EventType.RESUMED,
                ActivityEvent.EventType.PAUSED -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    }

    /**
     * Used so runTasksOnActivity acts only while an activity is resumed.
     */
    private object ResumedStatePredicate : Predicate<ActivityEvent> {
        override fun test(activityState: ActivityEvent): Boolean {
            return when (activityState.type) {
                ActivityEvent.EventType.RESUMED -> {
                    true
                }
                else -> {
                    false
                }
            }
        }
    }
}
