/*
 * Prepares the process once at start. onCreate opens the "APP_SCOPE" Toothpick scope and installs
 * AppModule, whose init builds each bound object eagerly, and only then injects the App. It then
 * writes the device's ids into UserRepository and registers the periodic notification-removal
 * work. Activities, fragments, MainPresenter and the tests later read the same scope by name. The
 * advertising id is set on a separate thread, so it can arrive after the rest of startup has run.
 */
package com.talrolor.bet

import android.app.Application
import android.content.SharedPreferences
import android.provider.Settings
import androidx.preference.PreferenceManager
import androidx.room.Room
import androidx.work.Configuration
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkManager
import com.appsflyer.AppsFlyerLib
import com.github.terrakok.cicerone.Cicerone
import com.github.terrakok.cicerone.NavigatorHolder
import com.github.terrakok.cicerone.Router
import com.google.android.gms.ads.identifier.AdvertisingIdClient
import com.talrolor.bet.api.ApiInterfacePBN
import com.talrolor.bet.api.ApiInterfaceVersionCheck
import com.talrolor.bet.db.AppDatabase
import com.talrolor.bet.repository.UserRepository
import com.talrolor.bet.worker.RemoveNotificationsWorker
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import toothpick.Toothpick
import toothpick.config.Module

/**
 * Opens "APP_SCOPE" with everything the injected classes ask for, records the device's ids and
 * schedules the removal of expired notifications.
 */
class App : Application(), Configuration.Provider {

    /**
     * Filled by Toothpick.inject in onCreate; as a lateinit, reading it before that throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var userRepository: UserRepository

    override fun onCreate() {
        super.onCreate()
        // BaseActivity, BaseFragment, MainActivity and the tests open this same name, so the
        // string must match theirs exactly.
        val scope = Toothpick.openScope("APP_SCOPE")
        // The module goes in before inject so the bindings exist when userRepository is resolved.
        scope.installModules(AppModule(this))
        Toothpick.inject(this, scope)

        // Set synchronously, so this id is present by the time any activity starts; AppTest checks
        // it against the same Settings lookup.
        userRepository.deviceId = Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID)
        userRepository.appsflyerUid = AppsFlyerLib.getInstance().getAppsFlyerUID(this)
        // The advertising id needs Google Play services and must not be read on the main thread.
        Thread {
            try {
                // Runs off the main thread, so code reading advertisingId soon after start may run
                // before this assignment.
                userRepository.advertisingId = AdvertisingIdClient.getAdvertisingIdInfo(this).id
            } catch (e: Exception) {
                // Any failure, such as Play services being absent, is only logged and
                // advertisingId is not assigned.
                Timber.e(e)
            }
        }.start()

        // KEEP leaves an already scheduled run of this unique name in place, so a relaunch does
        // not restart the period. Fifteen minutes is WorkManager's minimum interval for periodic
        // work.
        WorkManager.getInstance(this).enqueueUniquePeriodicWork(
            REMOVE_NOTIFICATIONS_WORK,
            ExistingPeriodicWorkPolicy.KEEP,
            PeriodicWorkRequest.Builder(RemoveNotificationsWorker::class.java, 15, TimeUnit.MINUTES).build()
        )
    }

    /**
     * Default WorkManager settings with no custom worker factory, so workers are created by
     * WorkManager's default reflection.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /**
     * Runs once per onCreate and builds every instance up front. The Router and NavigatorHolder
     * must come from the one Cicerone, or router commands would never reach the navigator
     * BaseActivity sets.
     */
    private class AppModule(app: App) : Module() {
        init {
            val cicerone = Cicerone.create()
            bind(Application::class.java).toInstance(app)
            bind(SharedPreferences::class.java).toInstance(PreferenceManager.getDefaultSharedPreferences(app))
            bind(ApiInterfacePBN::class.java)
                .toInstance(retrofit(baseUrl("BASE_URL_PBN", BuildConfig.BASE_URL_PBN)).create(ApiInterfacePBN::class.java))
            bind(ApiInterfaceVersionCheck::class.java)
                .toInstance(retrofit(versionCheckUrl).create(ApiInterfaceVersionCheck::class.java))
            // Room opens the "app_database" file on first use, when AppDatabase_Impl's helper
            // creates or checks its tables.
            bind(AppDatabase::class.java)
                .toInstance(Room.databaseBuilder(app, AppDatabase::class.java, "app_database").build())
            bind(Router::class.java).toInstance(cicerone.router)
            bind(NavigatorHolder::class.java).toInstance(cicerone.getNavigatorHolder())
        }

        // Retrofit rejects a base URL with a path that does not end in "/". Moshi parses bodies,
        // and the RxJava2 adapter lets the API interfaces return Rx types.
        private fun retrofit(baseUrl: String) = Retrofit.Builder()
            .baseUrl(baseUrl)
            .addConverterFactory(MoshiConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    companion object {
        /**
         * Unique work name; AppTest looks the scheduled work up by it.
         */
        const val REMOVE_NOTIFICATIONS_WORK = "REMOVE_NOTIFICATIONS"

        /** A JVM system property of the same name points a server at another address. */
        fun baseUrl(name: String, default: String): String = System.getProperty(name) ?: default

        /**
         * A getter, so each read sees the system property as it is at that moment. MainPresenter
         * appends the APK file name to it for its fallback download address.
         */
        val versionCheckUrl: String
            get() = baseUrl("BASE_URL_VERSION_CHECK", BuildConfig.BASE_URL_VERSION_CHECK)
    }
}
