/*
 * Declares the dependency graph for one Kodein container as a builder lambda that pulls in two
 * modules and then binds each token or factory type. Two lifetimes are used: provider bindings
 * build a fresh object on every lookup, while scoped(AppScope).singleton bindings build one object
 * and reuse it within the same AppScope context. Every constructor argument is fetched with
 * instance(), resolved by type when the binding is looked up.
 */
package app.di.bindings

import org.kodein.di.Kodein
import org.kodein.di.generic.bind
import org.kodein.di.generic.instance
import org.kodein.di.generic.provider
import org.kodein.di.generic.scoped
import org.kodein.di.generic.singleton
import scope.AppScope

/**
 * Holds configureBindings as a value so a Kodein builder can apply it; the object itself keeps no
 * state.
 */
object ModuleBindings {

    // Imports two modules, then registers providers and singletons scoped to AppScope.
    val configureBindings: Kodein.Builder.() -> Unit = {

        import(Promo.module)

        import(FeatureProvider.module)

        bind<CoreServicesProvider>() with provider {
            // Both arguments are resolved by their inferred parameter types each time this
            // provider runs, so every lookup gets a new CoreServicesProvider.
            CoreServicesProvider(instance(), instance())
        }

        bind<AnalyticsListenerToken>(tag = "PromoAnalyticsListener") with scoped(AppScope).singleton {
            // The tag is part of the binding key, so only a lookup asking for
            // AnalyticsListenerToken with this exact tag gets this listener.
            AnalyticsListener(instance())
        }

        bind<FeatureFactory>() with provider {
            // FeatureProvider is looked up when this provider runs, not when the container is
            // built, so the order of bindings in this block does not matter.
            instance<FeatureProvider>().getFactory(instance(), instance())
        }

        bind<FormatterToken>() with scoped(AppScope).singleton {
            // Formatter is created on the first lookup in an AppScope context, and the same object
            // is returned for later lookups in that context.
            Formatter(instance())
        }

        bind<FeatureStorage>() with provider {
            instance<FeatureProvider>().getFactory(instance(), instance())
        }

        bind<SessionTokenToken>() with provider {
            instance<FeatureProvider>().getFactory(instance(), instance())
        }

        bind<AnalyticsToken>() with scoped(AppScope).singleton {
            Analytics(instance())
        }

        bind<LoggerToken>() with provider {
            instance<FeatureProvider>().getFactory(instance(), instance())
        }

        bind<NetworkToken>() with scoped(AppScope).singleton {
            Network(instance())
        }

        bind<BaseFactory>() with provider {
            // Each lookup calls getFactory again, so the container caches nothing here; any reuse
            // has to come from BaseProvider itself.
            instance<BaseProvider>().getFactory(instance(), instance())
        }

        bind<RepositoryToken>() with scoped(AppScope).singleton {
            Repository(instance())
        }

        bind<NavigatorToken>() with scoped(AppScope).singleton {
            Navigator(instance())
        }

        bind<ControllerToken>() with scoped(AppScope).singleton {
            ControllerM(instance())
        }

        bind<PresenterToken>() with scoped(AppScope).singleton {
            PresenterM(instance())
        }

        bind<ViewerToken>() with scoped(AppScope).singleton {
            Viewer(instance())
        }

        bind<ActivityToken>() with scoped(AppScope).singleton {
            ActivityM(instance())
        }

        bind<ImporterToken>() with scoped(AppScope).singleton {
            Importer(instance())
        }

        bind<RendererToken>() with scoped(AppScope).singleton {
            Renderer(instance())
        }

        bind<BaseStorage>() with provider {
            instance<BaseProvider>().getFactory(instance(), instance())
        }

        bind<ObservableToken>(tag = "ConfigInitializedObservable") with scoped(AppScope).singleton {
            // Like the listener binding, this one is reachable only with its tag, so an untagged
            // ObservableToken lookup does not match it.
            ConfigFlow(instance())
        }

        bind<AuthToken>() with scoped(AppScope).singleton {
            Auth(instance())
        }

        bind<BaseMapper>() with provider {
            instance<BaseProvider>().getFactory(instance(), instance())
        }

        bind<UpdaterToken>() with provider {
            instance<BaseProvider>().getFactory(instance(), instance())
        }

        bind<ItemFactory>() with provider {
            // The bindings from here on share one shape: a provider that delegates to
            // FactoryProvider, TypeProvider or BlockProvider with two resolved arguments.
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<ListFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<CardFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<BannerFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<DialogFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<ButtonFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<ImageFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<TextFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<LayoutFactory>() with provider {
            instance<FactoryProvider>().getFactory(instance(), instance())
        }

        bind<ItemType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<ListType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<CardType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<BannerType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<DialogType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<ButtonType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<ImageType>() with provider {
            instance<TypeProvider>().getFactory(instance(), instance())
        }

        bind<HeaderBlock>() with provider {
            instance<BlockProvider>().getFactory(instance(), instance())
        }

        bind<FooterBlock>() with provider {
            // Kodein keys bindings by type and tag, so adding a second binding for any type here
            // without allowing overrides makes this block fail when it runs.
            instance<BlockProvider>().getFactory(instance(), instance())
        }
    }
}
