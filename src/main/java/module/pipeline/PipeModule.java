package module.pipeline;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.di5.AppComponent;
import app.di5.ComponentProvider;
import logging.Logger;

import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import org.json.JSONObject;

import java.util.concurrent.Callable;

/**
 * to wrap data output of module to [ModuleData]
 */
public abstract class PipeModule<InputT, OutputT, DependenciesT extends ComponentProvider>
        implements BiFunction<DependenciesT, ModuleData<InputT>, ModuleData<OutputT>> {

    /**
     * Parse current module output to typed output object
     */
    @NonNull
    public abstract OutputT buildOutput(@NonNull JSONObject moduleOutput, @NonNull DependenciesT dependencies);

    @NonNull
    public abstract Callable<DependenciesT> getDependenciesProvider(Callable<AppComponent> componentCallable);

    /**
     * Call module scenario.
     * Function to be used in the rx pipeline.
     * @param componentProvider provider of the app component used to build the module dependencies
     * @return function mapping module data to an observable of the module output
     */
    public Function<ModuleData<InputT>, Observable<ModuleData<OutputT>>> toPipeFunction(@NonNull Callable<AppComponent> componentProvider) {
        // getDependenciesProvider is called again for every item passed to the returned function.
        return moduleData -> runModule(componentProvider, moduleData);
    }

    private Observable<ModuleData<OutputT>> runModule(Callable<AppComponent> componentProvider, ModuleData<InputT> data) throws Exception {
        // The dependencies callable runs between the two observeOn steps and the module runs after the
        // second, so reordering them moves that work.
        return Observable.just(getDependenciesProvider(componentProvider))
                .observeOn(AndroidSchedulers.mainThread())
                .map(Callable::call)
                .observeOn(Schedulers.io())
                .map(dependency -> applyWithDependencies(data, dependency));
    }

    private ModuleData<OutputT> applyWithDependencies(ModuleData<InputT> data, DependenciesT dependencies) throws Exception { return apply(dependencies, data); }

    @NonNull
    @Override
    public ModuleData<OutputT> apply(@NonNull DependenciesT componentProvider, @Nullable ModuleData<InputT> input) {
        Logger logger = componentProvider.getComponent().getLogger();
        // An upstream error is rethrown wrapped, with the original as cause. ModulesPipe's retry
        // check reads that cause.
        if (!input.hasError()) {
            logger.info("Module", "call method moduleData : " + input);
            // The input config is carried over, so every module in the chain sees the same
            // ConfigResponse.
            return new ModuleData<>(buildOutput(input.getConfigJson(), componentProvider), input.getConfig());
        } else {
            logger.info("Module", "moduleData contains error : " + input.getError());
            throw new RuntimeException(input.getError());
        }
    }
}
