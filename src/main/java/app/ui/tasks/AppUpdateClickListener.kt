/*
 * Shows the update flow or closes the app from a dialog button. In mode 0 it gets an UpdateManager
 * from a shared factory, which is built lazily. It then requests update info and passes a
 * successful result to MainActivityObserver, which may launch the update flow. Any other mode
 * calls finishAffinity.
 */
package app.ui.tasks

import ad.parser.ImageSource
import android.content.Context
import android.content.DialogInterface
import android.util.Log
import appupdate.Analytics
import appupdate.UpdateManager
import appupdate.UpdateRequestTask
import appupdate.UpdateService
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.gardevex.qrscannerlite.ui.activities.MainActivity
import app.main2.DispatchListener as SuccessListenerAdapter
import updatecontext.ContextModule
import updateerror.UpdateException
import dagger.internal.Provider as ManagerProvider
import updateservice.UpdateLogger

class AppUpdateClickListener(
    val activity: MainActivity,
    val mode: Int
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {

                // The lock on the Analytics class lets only one caller create the static factory
                // if two clicks race. Every later click reuses the stored factory.
                val update = synchronized(Analytics::class.java) {
                    if (Analytics.updateFactory == null) {
                        // Falls back to the activity itself when applicationContext is null.
                        val context: Context = activity.applicationContext ?: activity
                        val contextModule = ContextModule(
                            context,
                            3
                        )
                        Analytics.updateFactory = ImageSource(contextModule)
                    }

                    Analytics.updateFactory
                }

                val manager = (update!!.provider as ManagerProvider<*>).get() as UpdateManager
                val packageName = manager.context.packageName
                val logger = UpdateService.logger
                val service = manager.service
                val connection = service.connection
                // Without a connection the task fails at once with UpdateException(-9), so the
                // success listener below never runs.
                val updateInfoTask: Task<Any?> = if (connection == null) {
                    // Priority 6 is Log.ERROR, so the failure is logged only when the PlayCore tag
                    // is loggable at error level.
                    if (Log.isLoggable("PlayCore", 6)) {
                        Log.e("PlayCore", UpdateLogger.format(logger.tag, "onError(%d)", arrayOf<Any?>(-9)))
                    }
                    Tasks.forException(UpdateException(-9))
                } else {
                    logger.info("requestUpdateInfo(%s)", packageName)
                    val source = TaskCompletionSource<Any?>()
                    val request = UpdateRequestTask(service, source, packageName, source)
                    // The request is wrapped in a second UpdateRequestTask and posted to the
                    // connection's handler. The returned task belongs to the same completion
                    // source, so it completes only when the posted work settles that source.
                    connection.handler().post(UpdateRequestTask(connection, source, source, request))
                    source.task
                }

                // When the update info arrives, start the update flow
                updateInfoTask.addOnSuccessListener(SuccessListenerAdapter(MainActivityObserver(manager, activity), 6))
            }

            else -> {
                // Any mode other than 0 ends this activity and every activity below it in the same
                // task affinity.
                activity.finishAffinity()
            }
        }
    }
}
