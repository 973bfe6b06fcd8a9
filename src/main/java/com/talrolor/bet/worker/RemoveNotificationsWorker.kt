package com.talrolor.bet.worker

import android.app.NotificationManager
import android.content.Context
import androidx.work.ListenableWorker
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.talrolor.bet.db.AppDatabase
import io.reactivex.Single
import timber.log.Timber
import toothpick.Toothpick

class RemoveNotificationsWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams) {

    override fun doWork(): ListenableWorker.Result {
        val db = Toothpick.openScope("APP_SCOPE").getInstance(AppDatabase::class.java)
        val notificationManager = applicationContext.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

        Timber.d("Count before delete: ${db.removeNotificationDao().getCountSync()}")

        // An entry is due when its age in milliseconds exceeds timeToDeleteHours * 60 * 60 * 1000.
        // For example, a value of 2 gives a 7200000 ms threshold. doWork already runs on a
        // background thread and waits for the whole chain, so a failure is retried.
        return db
            .removeNotificationDao()
            .getAll()
            .map { notificationList ->
                notificationList.filter { System.currentTimeMillis() - it.createdAtMillis > it.timeToDeleteHours * 60L * 60 * 1000 }
            }
            .map { itemsToDelete -> itemsToDelete.map { it.id } }
            .map {
                // Null ids are skipped. Each id is narrowed to Int because
                // NotificationManager.cancel takes an Int id.
                it.forEach { id -> id?.let { notificationId -> notificationManager.cancel(notificationId.toInt()) } }
                it.mapNotNull { idNotNull -> idNotNull }
            }
            .flatMap {
                db.removeNotificationDao().deleteByListIds(it)
                // The same ids are emitted downstream once the delete above has finished.
                Single.just(it)
            }
            .map { ListenableWorker.Result.success() }
            .onErrorReturn {
                Timber.e(it)
                ListenableWorker.Result.retry()
            }
            .blockingGet()
    }
}
