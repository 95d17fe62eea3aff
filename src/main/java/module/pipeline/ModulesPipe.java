/*
 * Runs a chain of modules as one reactive pipe: each Builder step appends a module through flatMap
 * on a shared BehaviorSubject input and records the module's payload by class. accept pushes a
 * config into that input or fails it. The constructor subscribes at once, sends errors through two
 * retry stages, and republishes results or unrecovered errors on outputSubject on the main thread.
 * getModuleOutput reads the recorded payloads.
 */
package module.pipeline;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;

import android.util.Log;

import androidx.annotation.NonNull;

import app.di5.AppComponent;
import logging.Logger;
import app.melrotec.ConfigUtils;
import app.utils.Outcome;

import com.dradario.custompromos.ConfigResponse;

import io.reactivex.subjects.BehaviorSubject;

import io.reactivex.functions.BiConsumer;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import json.error.ConfigException;
import json.error.ModuleOutputNotValidatedException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * to execute modules one by one pipeline of scenario
 */
public class ModulesPipe<O> implements Consumer<ConfigResponse> {

    /**
     * A BehaviorSubject, so a late subscriber to observeOutput still receives the most recent
     * result.
     */
    private final BehaviorSubject<ModuleData<O>> outputSubject = BehaviorSubject.create();
    @NonNull public final Observer<ModuleData<? extends Map<String, String>>> configSubject;

    private final Outcome.ComponentHolder<AppComponent> componentProvider;
    private final Outcome.RetryPredicate<Integer, Throwable, Boolean> retryPredicate;

    /**
     * Filled by the memoization callback, keyed by module class; a second module of the same class
     * overwrites the earlier entry.
     */
    private Map<Class, Object> moduleOutputs = new HashMap<>();

    /**
     * Private: instances come from Builder.build, which supplies the input subject and the chain
     * built on it.
     */
    private ModulesPipe(@NonNull Observer<ModuleData<? extends Map<String, String>>> configSubject,
                        @NonNull Observable<ModuleData<O>> outputFlow,
                        @NonNull Outcome.ComponentHolder<AppComponent> componentProvider,
                        @NonNull Outcome.MemoizationRegistry<Class, ModuleData> memoizer,
                        @NonNull Outcome.RetryPredicate<Integer, Throwable, Boolean> retryPredicate) {
        ConfigUtils.initialize();

        this.retryPredicate = retryPredicate;
        this.componentProvider = componentProvider;
        this.configSubject = configSubject;

        // Each retry resubscribes to outputFlow, so the BehaviorSubject input replays its latest
        // config and the chain runs again from the first module; if the input was failed, the
        // resubscription receives that error again.
        outputFlow
            .retry((integer, throwable) -> {
                // Module errors arrive wrapped in a RuntimeException by PipeModule.apply.
                // NEED_TO_RETRY reruns the chain; other strategies and other errors are not
                // retried here and go on to the next stage.
                if (throwable instanceof RuntimeException && throwable.getCause() instanceof ModuleOutputNotValidatedException) {
                    getLogger().debug("ModulesPipe", "process ModuleOutputNotValidated");
                    switch (((ModuleOutputNotValidatedException) throwable.getCause()).getStrategy()) {
                        case NEED_TO_RETRY: return true;
                        default:
                            throw (RuntimeException) throwable;
                    }
                }
                getLogger().debug("ModulesPipe", "propagate error to next retry");
                return false;
            })
            .retry((integer, throwable) -> {
                try {
                    getLogger().debug("ModulesPipe", "error occurred " + throwable.getClass() + " trying to handle error");
                    getLogger().debug("ModulesPipe", "stackTrace:\n" + Log.getStackTraceString(throwable));
                    return retryPredicate.apply(integer, throwable);
                } catch (Exception e) {
                    getLogger().error("ModulesPipe", "error occurred in call of resolvingStrategy error : " + e);
                    return false;
                }
            })
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new DisposableObserver<ModuleData<O>>() {
                @Override public void onNext(ModuleData<O> value) {
                    outputSubject.onNext(value);
                }

                // Errors reach observers as an error ModuleData item rather than as onError, so
                // outputSubject stays open for later items.
                @Override public void onError(Throwable e) {
                    getLogger().error("ModulesPipe", "can't handle error " + e.getClass() + " stackTrace:\n" + Log.getStackTraceString(e));
                    outputSubject.onNext(new ModuleData<O>(e));
                }

                @Override public void onComplete() {
                    outputSubject.onComplete();
                }
            });

        // Called after componentProvider is assigned, since the callback logs through it.
        registerMemoization(memoizer);
    }

    @Override
    public void accept(ConfigResponse config) {
        Logger logger = componentProvider.call().getLogger();
        logger.debug("ModulesPipe", "onConfigReceived input : " + config);
        // A null config, or one for which isFailed() is true, fails configSubject through onError instead
        // of emitting an item.
        if (config != null && !config.isFailed()) {
            logger.debug("ModulesPipe", "received valid config");
            // The first module's input payload is the config's values map, and the whole config
            // travels alongside so each module can read its JSON.
            configSubject.onNext(new ModuleData<>(config.getValues(), config));
        } else {
            if (config == null) {
                logger.error("ModulesPipe", "received null as config");
                // configSubject is the builder's BehaviorSubject, so onError terminates it and
                // configs passed in afterwards are not delivered.
                configSubject.onError(new IllegalStateException("config is null"));
            } else {
                logger.error("ModulesPipe", "received config with error : " + config.getError());
                configSubject.onError(config.getError());
            }
        }
    }

    /**
     * hide() keeps callers from pushing items into outputSubject.
     */
    public Observable<ModuleData<O>> observeOutput() { return outputSubject.hide(); }

    private Logger getLogger() { return componentProvider.call().getLogger(); }

    /**
     * Returns the payload recorded for the module class, or throws ConfigException if that module
     * is not in the pipe or has not emitted yet. The cast is unchecked, so the requested type must
     * match the module's output type.
     */
    public <O> O getModuleOutput(Class<? extends PipeModule<?, O, ?>> type) throws ConfigException {
        if (moduleOutputs.containsKey(type)) {
            Object o = moduleOutputs.get(type);
            componentProvider.call().getLogger().debug("ModulesPipe", "getModuleOutput result : " + o);
            return (O) o;
        }
        componentProvider.call().getLogger().error("ModulesPipe", "pipe doesn't contains module : " + type);
        throw new ConfigException(type);
    }

    /**
     * inject dependencies provider
     * @param componentProvider provider of the app component
     */
    public void setComponentProvider(Callable<AppComponent> componentProvider) {
        // The holder is the same object given to every module's pipe function and used for
        // logging, so the new provider applies throughout the pipe.
        this.componentProvider.set(componentProvider);
    }

    /**
     * The second retry stage reads this holder on each error, so the new function applies to later
     * errors without rebuilding the pipe.
     */
    public void setRetryPredicate(BiFunction<Integer, Throwable, Boolean> retryPredicate) {
        this.retryPredicate.set(retryPredicate);
    }

    /**
     * Each payload that passes a memoize step is stored under the module class it was recorded
     * with.
     */
    public final <O> void registerMemoization(Outcome.MemoizationRegistry<Class, ModuleData> memoizationRegistry) {
        //init typed memoizer
        memoizationRegistry.setCallback(new BiConsumer<Class, ModuleData>() {
            @Override
            public void accept(Class mClass, ModuleData moduleData) {
                componentProvider.call().getLogger().debug("ModulesPipe", "memoization class : " + mClass + " , " + moduleData);
                moduleOutputs.put(mClass, moduleData.payload);
            }
        });
    }

    /**
     * Each Builder appends one module to the previous flow; all builders in a chain share one
     * input subject, component holder, memoizer and retry holder, so build on the last one covers
     * every module.
     */
    public static class Builder<O> {
        private BehaviorSubject<ModuleData<Map<String, String>>> inputSubject;
        private Observable<ModuleData<O>> outputFlow;
        private Outcome.ComponentHolder<AppComponent> componentProvider;
        private Outcome.MemoizationRegistry<Class, ModuleData> memoizer;
        private Outcome.RetryPredicate<Integer, Throwable, Boolean> retryPredicate;
        /**
         * The first module takes a Map<String, String> payload, matching what accept emits from
         * config.getValues().
         */
        public Builder(PipeModule<Map<String, String>, O, ?> firstModule) {
            this.retryPredicate = new Outcome.RetryPredicate<>(false);
            this.memoizer = new Outcome.MemoizationRegistry<>();
            this.componentProvider = Outcome.ComponentHolder.create();

            this.inputSubject = BehaviorSubject.create();
            this.outputFlow = inputSubject
                .doOnNext(new Consumer<ModuleData<Map<String, String>>>() {
                    @Override public void accept(ModuleData<Map<String, String>> mapModuleData) {
                        componentProvider.call().getLogger().debug("ModulesPipe", "ModulePipe onNext value : " + mapModuleData);
                    }
                })
                .flatMap(firstModule.toPipeFunction(this.componentProvider))
                .doOnNext(Outcome.memoize(this.memoizer, firstModule.getClass()));
        }

        /**
         * The previous builder is left unchanged, so building from it yields a shorter pipe on the
         * same input subject.
         */
        public <I> Builder(Builder<I> previousBuilder, PipeModule<I, O, ?> nextModule) {
            this.componentProvider = previousBuilder.componentProvider;
            this.memoizer = previousBuilder.memoizer;
            this.retryPredicate = previousBuilder.retryPredicate;
            this.inputSubject = previousBuilder.inputSubject;
            Function<ModuleData<I>, Observable<ModuleData<O>>> function = nextModule.toPipeFunction(this.componentProvider);
            this.outputFlow = previousBuilder.outputFlow
                .flatMap(function)
                .doOnNext(Outcome.memoize(this.memoizer, nextModule.getClass()));
        }

        public ModulesPipe<O> build() {
            // The raw cast lets the typed BehaviorSubject stand in for the wildcard-typed
            // Observer.
            return new ModulesPipe<O>((Observer) this.inputSubject, this.outputFlow, this.componentProvider, this.memoizer, this.retryPredicate);
        }

        /**
         * The next module's input type must equal this builder's output type, which the generics
         * enforce.
         */
        public <O2> Builder<O2> withModule(PipeModule<O, O2, ?> nextModule) {
            return new Builder<>(this, nextModule);
        }
    }

    public static <O> Builder<O> newBuilder(PipeModule<Map<String, String>, O, ?> module) { return new Builder<>(module); }
}
