/*
 * Asks Google Play whether an app update exists and, if an immediate update is available and
 * allowed, shows a message and starts the immediate update flow. doInBackground only issues the
 * asynchronous info request. The outcome is handled later in the success listener, which calls
 * handleUpdateInfo and then startUpdateFlow.
 */
package app.backup;

import android.app.Activity;
import android.content.IntentSender;
import android.os.AsyncTask;

import com.google.android.gms.tasks.Task;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.UpdateAvailability;

import com.cyvirel.ninegrid.R;
import ui.AlertHelper;

public class UpdateCheckTask extends AsyncTask<Void, Void, Boolean> {
    /**
     * Request code passed to startUpdateFlowForResult; the flow's result comes back to the
     * activity with this code.
     */
    public static final int APP_UPDATE_CODE = 39314;

    private final Activity activity;

    public UpdateCheckTask(Activity context) {
        activity = context;
    }

    protected Boolean checkForUpdate(final Void... voids) {
        // Makes no request when there is no activity or it is finishing.
        if ((activity == null) || activity.isFinishing()) return false;

        AppUpdateManager appUpdateManager = AppUpdateManagerFactory.create(activity);
        Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();

        appUpdateInfoTask.addOnSuccessListener(appUpdateInfo -> handleUpdateInfo(appUpdateManager, appUpdateInfoTask, appUpdateInfo));
        // true means the request was issued, not that an update exists.
        return true;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        return checkForUpdate(voids);
    }

    private void handleUpdateInfo(AppUpdateManager appUpdateManager, Task<AppUpdateInfo> appUpdateInfoTask, AppUpdateInfo appUpdateInfo) {
        if ((appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) && (appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE))) {
            AlertHelper.showMessage(activity, activity.getString(R.string.message_new_version_available));
            startUpdateFlow(activity, appUpdateManager, appUpdateInfoTask);
        }
    }

    private void startUpdateFlow(Activity activity, AppUpdateManager appUpdateManager, Task<AppUpdateInfo> appUpdateInfoTask) {
        if ((activity == null) || (appUpdateManager == null) || (appUpdateInfoTask == null)) return;
        // When reached from the success listener the task has already succeeded, so getResult
        // yields the same info passed to handleUpdateInfo.
        AppUpdateInfo appUpdateInfo = appUpdateInfoTask.getResult();
        if (appUpdateInfo == null) return;
        try {
            appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.IMMEDIATE, activity, APP_UPDATE_CODE);
        } catch (IntentSender.SendIntentException e) {
            // A failure to launch the flow is only printed; the message shown above stays.
            e.printStackTrace();
        }
    }
}
