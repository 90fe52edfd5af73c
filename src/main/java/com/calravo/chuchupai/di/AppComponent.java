/*
 * Wires the app's objects for dagger.android: an application context provider, two providers that
 * read AppHolder, and one that builds an AccountModel, while activityInjector() maps seven
 * activity classes to builders. When an activity is injected, dagger.android seeds its builder
 * with the activity and calls build. build assembles that screen's presenter provider from its
 * module, model and members injectors, and returns an injector that fills the activity's fields.
 * MainActivity's injector also carries a support fragment injector for the two home fragments;
 * every other activity gets empty fragment injectors. The builders are inner classes so they can
 * share the outer providers.
 */
package com.calravo.chuchupai.di;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.calravo.chuchupai.AppApplication;
import com.calravo.chuchupai.AppHolder;
import com.calravo.chuchupai.account.activity.FindPasswordActivity;
import com.calravo.chuchupai.account.activity.LoginActivity;
import com.calravo.chuchupai.account.activity.WXLoginActivity;
import com.calravo.chuchupai.account.auth.BindPhonePresenterFactory;
import com.calravo.chuchupai.account.auth.BindPhonePresenterMembersInjector;
import com.calravo.chuchupai.account.auth.PasswordLoginPresenterFactory;
import com.calravo.chuchupai.account.auth.PasswordLoginPresenterMembersInjector;
import com.calravo.chuchupai.account.auth.WechatLoginPresenterFactory;
import com.calravo.chuchupai.account.auth.WechatLoginPresenterMembersInjector;
import com.calravo.chuchupai.account.model.AccountModel;
import com.calravo.chuchupai.account.module.FindPasswordModule;
import com.calravo.chuchupai.account.module.FindPasswordModule_ProvideViewFactory;
import com.calravo.chuchupai.account.module.LoginModule;
import com.calravo.chuchupai.account.module.LoginModule_ProvideViewFactory;
import com.calravo.chuchupai.account.module.WXLoginModule;
import com.calravo.chuchupai.account.module.WXLoginModule_ProvideViewFactory;
import com.calravo.chuchupai.account.subcomponent.FindPasswordActivitySubcomponent;
import com.calravo.chuchupai.account.subcomponent.LoginActivitySubcomponent;
import com.calravo.chuchupai.account.subcomponent.WXLoginActivitySubcomponent;
import com.calravo.chuchupai.ad.AdActivity;
import com.calravo.chuchupai.ad.AdActivityMembersInjector;
import com.calravo.chuchupai.ad.presenter.AdPresenter;
import com.calravo.chuchupai.home.HomeFragment;
import com.calravo.chuchupai.home.HomeFragmentMembersInjector;
import com.calravo.chuchupai.home.HomeNewFragment;
import com.calravo.chuchupai.home.HomeNewFragmentMembersInjector;
import com.calravo.chuchupai.home.presenter.HomeNewPresenter;
import com.calravo.chuchupai.home.presenter.HomePresenter;
import com.calravo.chuchupai.main.MainActivity;
import com.calravo.chuchupai.main.MainActivity_MembersInjector;
import com.calravo.chuchupai.main.home.CartNumRequesterFactory;
import com.calravo.chuchupai.main.home.CartNumRequesterMembersInjector;
import com.calravo.chuchupai.main.home.MainModelFactory;
import com.calravo.chuchupai.main.home.MainModelMembersInjector;
import com.calravo.chuchupai.main.home.TabConfigProvider;
import com.calravo.chuchupai.main.home.TabConfigProviderFactory;
import com.calravo.chuchupai.main.home.TabConfigProviderMembersInjector;
import com.calravo.chuchupai.main.injector.MainActivityInjector;
import com.calravo.chuchupai.main.module.MainActivityModule;
import com.calravo.chuchupai.main.module.MainActivityModule_ProvideMainViewFactory;
import com.calravo.chuchupai.main.mvp.MainPresenter;
import com.calravo.chuchupai.main.mvp.MainPresenterFactory;
import com.calravo.chuchupai.main.mvp.MainPresenterMembersInjector;
import com.calravo.chuchupai.splash.SplashActivity;
import com.calravo.chuchupai.splash.SplashActivity_MembersInjector;
import com.calravo.chuchupai.splash.SplashContract;
import com.calravo.chuchupai.splash.SplashModel_Factory;
import com.calravo.chuchupai.splash.SplashModel_MembersInjector;
import com.calravo.chuchupai.splash.SplashPresenter;
import com.calravo.chuchupai.splash.SplashPresenter_Factory;
import com.calravo.chuchupai.splash.SplashPresenter_MembersInjector;
import com.calravo.chuchupai.upload.UploadImageActivity;
import com.calravo.chuchupai.upload.UploadImageActivityMembersInjector;
import com.calravo.chuchupai.upload.UploadModelFactory;
import com.calravo.chuchupai.upload.UploadModelMembersInjector;
import com.calravo.chuchupai.upload.UploadPresenterFactory;
import com.calravo.chuchupai.upload.UploadPresenterMembersInjector;
import com.calravo.chuchupai.upload.di.UploadModule;
import com.calravo.chuchupai.upload.di.UploadModule_ProvideViewFactory;
import com.priletor.basebusiness.mvp.NetworkPresenterMembersInjector;
import com.priletor.core.data.preference.PreferenceHelper;
import com.priletor.core.mvp.model.BaseModelMembersInjector;
import com.priletor.core.mvp.presenter.BasePresenterMembersInjector;
import com.priletor.core.mvp.v.activity.BaseMVPActivity;
import com.priletor.core.mvp.v.activity.DaggerActivity_MembersInjector;
import com.priletor.core.mvp.v.activity.MvpActivity_MembersInjector;
import com.priletor.core.network.client.NetworkClient;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;

import dagger.android.AndroidInjector;
import dagger.android.DispatchingAndroidInjector;
import dagger.android.DispatchingAndroidInjector_Factory;
import dagger.internal.InstanceFactory;

/**
 * The app's injection graph, written out in the shape Dagger generates: the application's shared
 * objects, and for each injected screen a subcomponent built from the screen's modules, factories
 * and members injectors.
 */
public final class AppComponent {

    /**
     * Wraps the application passed to create(); every presenter and model built here gets this as
     * its context.
     */
    private final Provider<Context> contextProvider;

    /**
     * Reads AppHolder on each get rather than storing the helper, so it only works once
     * AppHolder.init has run, and it always returns the holder's current helper.
     */
    private final Provider<PreferenceHelper> preferenceHelperProvider = new Provider<PreferenceHelper>() {
        @Override
        public PreferenceHelper get() {
            return AppHolder.getInstance().getPreferenceHelper();
        }
    };

    /**
     * Same rule as the preference provider: the client is looked up in AppHolder at every get.
     */
    private final Provider<NetworkClient> networkClientProvider = new Provider<NetworkClient>() {
        @Override
        public NetworkClient get() {
            return AppHolder.getInstance().getNetworkClient();
        }
    };

    /**
     * Each get builds a new AccountModel, and with it a new verifyKey.
     */
    private final Provider<AccountModel> accountModelProvider = new Provider<AccountModel>() {
        @Override
        public AccountModel get() {
            AccountModel model = new AccountModel();
            // The context, network client and preference helper are all set on the fresh model
            // before it is returned, so callers never see it half-filled.
            BaseModelMembersInjector.injectContext(model, contextProvider);
            NetworkPresenterMembersInjector.injectNetworkClient(model, networkClientProvider);
            NetworkPresenterMembersInjector.injectHelper(model, preferenceHelperProvider);
            return model;
        }
    };

    private AppComponent(AppApplication application) {
        // InstanceFactory holds the application itself and hands back that same object on each
        // get.
        contextProvider = InstanceFactory.<Context>create(application);
    }

    /**
     * Creates a new graph on each call; AppApplication keeps only the injector it takes from it.
     */
    public static AppComponent create(AppApplication application) {
        return new AppComponent(application);
    }

    /**
     * Builds the class-to-builder map afresh on each call and wraps it in a new
     * DispatchingAndroidInjector; lookups match an activity's exact class.
     */
    public DispatchingAndroidInjector<Activity> activityInjector() {
        Map<Class<? extends Activity>, Provider<AndroidInjector.Factory<? extends Activity>>> map = new HashMap<>();
        // Every provider here returns a new builder per get, because a builder keeps the seeded
        // activity and must not be shared across two injections.
        map.put(SplashActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new SplashActivitySubcomponentBuilder();
            }
        });
        map.put(AdActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new AdActivitySubcomponentBuilder();
            }
        });
        // MainActivity gets MainActivityInjectorBuilder, whose build returns a
        // MainActivityInjectorImpl instead of an anonymous injector.
        map.put(MainActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new MainActivityInjectorBuilder();
            }
        });
        // The three account screens are filled through injectScreen rather than through a members
        // injector of their own.
        map.put(LoginActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new LoginActivitySubcomponentBuilder();
            }
        });
        map.put(FindPasswordActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new FindPasswordActivitySubcomponentBuilder();
            }
        });
        map.put(WXLoginActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new WXLoginActivitySubcomponentBuilder();
            }
        });
        map.put(UploadImageActivity.class, new Provider<AndroidInjector.Factory<? extends Activity>>() {
            @Override
            public AndroidInjector.Factory<? extends Activity> get() {
                return new UploadImageActivitySubcomponentBuilder();
            }
        });
        // Seven entries in all; an activity class not listed here has no builder in this graph.
        return DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(map);
    }

    /**
     * A screen that hosts no injected fragments gets injectors with nothing bound.
     */
    private static <T> Provider<DispatchingAndroidInjector<T>> noFragmentInjector() {
        // Each call makes a new, empty DispatchingAndroidInjector, so a fragment inside such a
        // screen finds no builder in it.
        return InstanceFactory.create(DispatchingAndroidInjector_Factory.<T>newDispatchingAndroidInjector(
                Collections.<Class<? extends T>, Provider<AndroidInjector.Factory<? extends T>>>emptyMap()));
    }

    /**
     * Fills the base members of a screen that has no members injector of its own.
     */
    private static <P extends com.priletor.core.mvp.presenter.BasePresenter> void injectScreen(
            BaseMVPActivity<P> activity, Provider<P> presenterProvider) {
        // Sets the same members the other screens' injectors set, both fragment injectors and the
        // presenter, but no preference helper, unlike Splash and Main.
        DaggerActivity_MembersInjector.injectSupportFragmentInjector(activity, AppComponent.<Fragment>noFragmentInjector());
        DaggerActivity_MembersInjector.injectFrameworkFragmentInjector(activity, AppComponent.<android.app.Fragment>noFragmentInjector());
        MvpActivity_MembersInjector.injectPresenter(activity, presenterProvider);
    }

    /**
     * Builds SplashActivity's injector; the activity itself is bound as the SplashView its
     * presenter talks to.
     */
    private final class SplashActivitySubcomponentBuilder extends AndroidInjector.Builder<SplashActivity> {
        private SplashActivity seed;

        @Override
        public void seedInstance(SplashActivity instance) {
            // seedInstance runs before build (AndroidInjector.Builder.create calls them in that
            // order), so build can read seed.
            seed = instance;
        }

        @Override
        public AndroidInjector<SplashActivity> build() {
            // InstanceFactory returns the seeded activity on every get.
            Provider<SplashContract.SplashView> viewProvider = InstanceFactory.<SplashContract.SplashView>create(seed);
            // Nests the graph from the inside out: the model members injector takes context,
            // client and preferences, the model factory wraps it, and the presenter members
            // injector takes the view, that model factory, the context and the preferences.
            Provider<SplashPresenter> presenterProvider = SplashPresenter_Factory.create(
                    SplashPresenter_MembersInjector.create(viewProvider,
                            SplashModel_Factory.create(SplashModel_MembersInjector.create(
                                    contextProvider, networkClientProvider, preferenceHelperProvider)),
                            contextProvider, preferenceHelperProvider));
            // Besides the two empty fragment injectors and the presenter, SplashActivity also
            // receives the preference helper provider.
            final dagger.MembersInjector<SplashActivity> injector = SplashActivity_MembersInjector.create(
                    AppComponent.<Fragment>noFragmentInjector(), AppComponent.<android.app.Fragment>noFragmentInjector(),
                    presenterProvider, preferenceHelperProvider);
            // dagger.android passes the seeded activity here again, so the view bound above and
            // the injected instance are the same object.
            return new AndroidInjector<SplashActivity>() {
                @Override
                public void inject(SplashActivity instance) {
                    injector.injectMembers(instance);
                }
            };
        }
    }

    /**
     * Builds AdActivity's injector with a presenter provider defined inline.
     */
    private final class AdActivitySubcomponentBuilder extends AndroidInjector.Builder<AdActivity> {
        private AdActivity seed;

        @Override
        public void seedInstance(AdActivity instance) {
            seed = instance;
        }

        @Override
        public AndroidInjector<AdActivity> build() {
            // Final so the anonymous presenter provider below can capture it.
            final Provider<AdActivity> activityProvider = InstanceFactory.create(seed);
            // Each get builds a new AdPresenter whose view is the seeded activity and whose
            // context is the application.
            Provider<AdPresenter> presenterProvider = new Provider<AdPresenter>() {
                @Override
                public AdPresenter get() {
                    AdPresenter presenter = new AdPresenter();
                    BasePresenterMembersInjector.injectView(presenter, activityProvider);
                    BasePresenterMembersInjector.injectContext(presenter, contextProvider);
                    return presenter;
                }
            };
            // The activity receives empty fragment injectors and the inline presenter provider.
            final dagger.MembersInjector<AdActivity> injector = AdActivityMembersInjector.create(
                    AppComponent.<Fragment>noFragmentInjector(), AppComponent.<android.app.Fragment>noFragmentInjector(),
                    presenterProvider);
            return new AndroidInjector<AdActivity>() {
                @Override
                public void inject(AdActivity instance) {
                    injector.injectMembers(instance);
                }
            };
        }
    }

    /**
     * Only stores the seed; all wiring happens in MainActivityInjectorImpl's constructor when
     * build is called.
     */
    private final class MainActivityInjectorBuilder extends MainActivityInjector.Builder {
        private MainActivity seed;

        @Override
        public void seedInstance(MainActivity instance) {
            seed = instance;
        }

        @Override
        public MainActivityInjector build() {
            return new MainActivityInjectorImpl(seed);
        }
    }

    /**
     * MainActivity's injector builds its whole graph once, in the constructor, and applies the
     * resulting members injector on each inject call.
     */
    private final class MainActivityInjectorImpl implements MainActivityInjector {
        private final dagger.MembersInjector<MainActivity> injector;

        /**
         * Runs from build, so each MainActivity injection gets its own providers bound to that
         * activity.
         */
        MainActivityInjectorImpl(MainActivity activity) {
            Provider<MainActivity> activityProvider = InstanceFactory.create(activity);
            // The tab config provider gets context and preferences and is passed to the presenter
            // along with its other inputs.
            Provider<TabConfigProvider> tabsProvider = TabConfigProviderFactory.create(
                    TabConfigProviderMembersInjector.create(contextProvider, preferenceHelperProvider));
            // The presenter members injector takes six inputs: the MainView that
            // MainActivityModule provides from the activity, a MainModel factory, the context, the
            // preference helper, a CartNumRequester factory, and the tab provider. The model gets
            // context, client and preferences, and the cart requester gets client and preferences.
            Provider<MainPresenter> presenterProvider = MainPresenterFactory.create(MainPresenterMembersInjector.create(
                    MainActivityModule_ProvideMainViewFactory.create(new MainActivityModule(), activityProvider),
                    MainModelFactory.create(
                            MainModelMembersInjector.create(
                                    contextProvider, networkClientProvider, preferenceHelperProvider)),
                    contextProvider, preferenceHelperProvider,
                    CartNumRequesterFactory.create(CartNumRequesterMembersInjector.create(
                            networkClientProvider, preferenceHelperProvider)),
                    tabsProvider));
            // Support fragments hosted by MainActivity: HomeFragment and HomeNewFragment, each
            // mapped to a provider that returns a fresh builder per injection.
            Map<Class<? extends Fragment>, Provider<AndroidInjector.Factory<? extends Fragment>>> fragments = new HashMap<>();
            fragments.put(HomeFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
                @Override
                public AndroidInjector.Factory<? extends Fragment> get() {
                    return new HomeFragmentSubcomponentBuilder();
                }
            });
            fragments.put(HomeNewFragment.class, new Provider<AndroidInjector.Factory<? extends Fragment>>() {
                @Override
                public AndroidInjector.Factory<? extends Fragment> get() {
                    return new HomeNewFragmentSubcomponentBuilder();
                }
            });
            // Unlike the other screens, the support fragment injector passed here is built from
            // the two-fragment map; the framework fragment injector stays empty, and the
            // preference helper provider comes last.
            injector = MainActivity_MembersInjector.create(
                    InstanceFactory.create(DispatchingAndroidInjector_Factory.newDispatchingAndroidInjector(fragments)),
                    AppComponent.<android.app.Fragment>noFragmentInjector(), presenterProvider, preferenceHelperProvider);
        }

        /**
         * Called once per MainActivity injection with the activity that was seeded.
         */
        @Override
        public void inject(MainActivity instance) {
            injector.injectMembers(instance);
        }
    }

    /**
     * Builds HomeFragment's injector: an empty child fragment injector and a presenter provider
     * that makes a new HomePresenter bound to this fragment.
     */
    private final class HomeFragmentSubcomponentBuilder extends AndroidInjector.Builder<HomeFragment> {
        private HomeFragment seed;

        @Override
        public void seedInstance(HomeFragment instance) {
            seed = instance;
        }

        @Override
        public AndroidInjector<HomeFragment> build() {
            // Final so the anonymous presenter provider can capture it; the presenter's view is
            // this fragment, not MainActivity.
            final Provider<HomeFragment> fragmentProvider = InstanceFactory.create(seed);
            final dagger.MembersInjector<HomeFragment> injector = HomeFragmentMembersInjector.create(
                    AppComponent.<Fragment>noFragmentInjector(), new Provider<HomePresenter>() {
                        @Override
                        public HomePresenter get() {
                            HomePresenter presenter = new HomePresenter();
                            BasePresenterMembersInjector.injectView(presenter, fragmentProvider);
                            BasePresenterMembersInjector.injectContext(presenter, contextProvider);
                            return presenter;
                        }
                    });
            return new AndroidInjector<HomeFragment>() {
                @Override
                public void inject(HomeFragment instance) {
                    injector.injectMembers(instance);
                }
            };
        }
    }

    /**
     * Same wiring as HomeFragment's builder but with HomeNewPresenter, plus the preference helper
     * provider as the members injector's last argument.
     */
    private final class HomeNewFragmentSubcomponentBuilder extends AndroidInjector.Builder<HomeNewFragment> {
        private HomeNewFragment seed;

        @Override
        public void seedInstance(HomeNewFragment instance) {
            seed = instance;
        }

        @Override
        public AndroidInjector<HomeNewFragment> build() {
            final Provider<HomeNewFragment> fragmentProvider = InstanceFactory.create(seed);
            // The presenter provider is built per fragment, so each HomeNewFragment gets
            // presenters bound to itself.
            final dagger.MembersInjector<HomeNewFragment> injector = HomeNewFragmentMembersInjector.create(
                    AppComponent.<Fragment>noFragmentInjector(), new Provider<HomeNewPresenter>() {
                        @Override
                        public HomeNewPresenter get() {
                            HomeNewPresenter presenter = new HomeNewPresenter();
                            BasePresenterMembersInjector.injectView(presenter, fragmentProvider);
                            BasePresenterMembersInjector.injectContext(presenter, contextProvider);
                            return presenter;
                        }
                    }, preferenceHelperProvider);
            return new AndroidInjector<HomeNewFragment>() {
                @Override
                public void inject(HomeNewFragment instance) {
                    injector.injectMembers(instance);
                }
            };
        }
    }

    /**
     * LoginActivity's presenter is a PasswordLoginPresenter whose view comes from LoginModule
     * applied to the seeded activity.
     */
    private final class LoginActivitySubcomponentBuilder extends LoginActivitySubcomponent.Builder {
        private LoginActivity seed;

        @Override
        public void seedInstance(LoginActivity instance) {
            seed = instance;
        }

        @Override
        public LoginActivitySubcomponent build() {
            // Besides the view it takes the AccountModel provider, the context and the
            // preferences; that provider never hands out the same model twice.
            final Provider<com.calravo.chuchupai.account.auth.PasswordLoginPresenter> presenterProvider =
                    PasswordLoginPresenterFactory.create(PasswordLoginPresenterMembersInjector.create(
                            LoginModule_ProvideViewFactory.create(new LoginModule(), InstanceFactory.create(seed)),
                            accountModelProvider, contextProvider, preferenceHelperProvider));
            // Filled through injectScreen, so the activity gets empty fragment injectors and this
            // presenter provider.
            return new LoginActivitySubcomponent() {
                @Override
                public void inject(LoginActivity instance) {
                    injectScreen(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * FindPasswordActivity is wired to a BindPhonePresenter, with its view taken from
     * FindPasswordModule and the seeded activity.
     */
    private final class FindPasswordActivitySubcomponentBuilder extends FindPasswordActivitySubcomponent.Builder {
        private FindPasswordActivity seed;

        @Override
        public void seedInstance(FindPasswordActivity instance) {
            seed = instance;
        }

        @Override
        public FindPasswordActivitySubcomponent build() {
            // Same inputs as the login screen's presenter, so each screen's model comes from a
            // separate get of the AccountModel provider.
            final Provider<com.calravo.chuchupai.account.auth.BindPhonePresenter> presenterProvider =
                    BindPhonePresenterFactory.create(BindPhonePresenterMembersInjector.create(
                            FindPasswordModule_ProvideViewFactory.create(new FindPasswordModule(), InstanceFactory.create(seed)),
                            accountModelProvider, contextProvider, preferenceHelperProvider));
            return new FindPasswordActivitySubcomponent() {
                @Override
                public void inject(FindPasswordActivity instance) {
                    injectScreen(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * WXLoginActivity is wired to a WechatLoginPresenter through WXLoginModule, with the same
     * account model, context and preference inputs as the other two account screens.
     */
    private final class WXLoginActivitySubcomponentBuilder extends WXLoginActivitySubcomponent.Builder {
        private WXLoginActivity seed;

        @Override
        public void seedInstance(WXLoginActivity instance) {
            seed = instance;
        }

        @Override
        public WXLoginActivitySubcomponent build() {
            final Provider<com.calravo.chuchupai.account.auth.WechatLoginPresenter> presenterProvider =
                    WechatLoginPresenterFactory.create(WechatLoginPresenterMembersInjector.create(
                            WXLoginModule_ProvideViewFactory.create(new WXLoginModule(), InstanceFactory.create(seed)),
                            accountModelProvider, contextProvider, preferenceHelperProvider));
            // Like the other account screens, this one is filled by injectScreen.
            return new WXLoginActivitySubcomponent() {
                @Override
                public void inject(WXLoginActivity instance) {
                    injectScreen(instance, presenterProvider);
                }
            };
        }
    }

    /**
     * Builds UploadImageActivity's injector with a presenter whose view comes from UploadModule
     * and whose model is built with context, client and preferences.
     */
    private final class UploadImageActivitySubcomponentBuilder extends AndroidInjector.Builder<UploadImageActivity> {
        private UploadImageActivity seed;

        @Override
        public void seedInstance(UploadImageActivity instance) {
            seed = instance;
        }

        @Override
        public AndroidInjector<UploadImageActivity> build() {
            // The activity gets empty fragment injectors and the upload presenter provider; no
            // preference helper is injected into it directly.
            final dagger.MembersInjector<UploadImageActivity> injector = UploadImageActivityMembersInjector.create(
                    AppComponent.<Fragment>noFragmentInjector(), AppComponent.<android.app.Fragment>noFragmentInjector(),
                    UploadPresenterFactory.create(UploadPresenterMembersInjector.create(
                            UploadModule_ProvideViewFactory.create(new UploadModule(), InstanceFactory.create(seed)),
                            UploadModelFactory.create(UploadModelMembersInjector.create(
                                    contextProvider, networkClientProvider, preferenceHelperProvider)),
                            contextProvider, preferenceHelperProvider)));
            return new AndroidInjector<UploadImageActivity>() {
                @Override
                public void inject(UploadImageActivity instance) {
                    injector.injectMembers(instance);
                }
            };
        }
    }
}
