package com.zalbero.qilv.utils.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions for the camera and storage: asks for what is missing, runs the caller's
 * action once everything is granted, and after a refusal offers the app's settings page.
 */
public class PermissionUtils {
    /** Result kinds passed to the perMission*Result methods. */
    private static final int TYPE_CAMERA = 2;

    /**
     * The camera needs storage as well, because the photo is written there.
     */
    private static final String[] CAMERA = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
    private static final String[] STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * What the caller does once the permissions are there, or when the user gives up.
     */
    public interface OnRequestCarmerCall {
        void onSuccess();

        void onDilogCancal();
    }

    /**
     * Asks for those of the permissions that are not granted yet, if any.
     *
     * @return true when all were already granted
     */
    public static boolean checkRequiredPermission(Activity activity, String[] permissions, int requestCode) {
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        // Nothing is asked when everything is already granted, so the caller runs the action at
        // once.
        if (missing.isEmpty()) {
            return true;
        }
        // Only the missing permissions are asked for; the answer comes back later through the
        // activity with this request code.
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * Runs call.onSuccess now if the camera (and storage for the photo) may be used, otherwise
     * asks; the activity then passes the answer to perMissionCameraResult.
     */
    public static void requstActivityCaramer(Activity activity, int requestCode, OnRequestCarmerCall call) {
        // When permissions are missing, onSuccess is not called here; it runs later from
        // perMissionCameraResult if the user grants them.
        if (checkRequiredPermission(activity, CAMERA, requestCode)) {
            call.onSuccess();
        }
    }

    /**
     * As requstActivityCaramer, for reading and writing storage.
     */
    public static void requstAcivityStorage(Activity activity, int requestCode, OnRequestCarmerCall call) {
        if (checkRequiredPermission(activity, STORAGE, requestCode)) {
            call.onSuccess();
        }
    }

    /**
     * Handles the answer to requstActivityCaramer; type 2 names the camera in the dialog.
     */
    public static void perMissionCameraResult(Activity activity, int type, int[] grantResults, OnRequestCarmerCall call) {
        onResult(activity, type, grantResults, call);
    }

    /**
     * Handles the answer to requstAcivityStorage; type 3 names the storage in the dialog.
     */
    public static void perMissionStorageResult(Activity activity, int type, int[] grantResults, OnRequestCarmerCall call) {
        onResult(activity, type, grantResults, call);
    }

    /**
     * Both result methods end here; type only chooses the wording of the refusal dialog.
     */
    private static void onResult(final Activity activity, int type, int[] grantResults, final OnRequestCarmerCall call) {
        // An empty result counts as refused, so the settings dialog shows and onSuccess does not
        // run.
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            // One denied permission is enough to refuse the whole group.
            granted &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            call.onSuccess();
            return;
        }
        // Any type other than 2 gets the storage wording.
        String what = type == TYPE_CAMERA ? "相机和存储" : "存储";
        new AlertDialog.Builder(activity)
                .setTitle("权限申请")
                .setMessage("需要" + what + "权限才能继续，请在设置中开启")
                .setPositiveButton("去设置", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens this app's own details page in the system settings, where the user
                        // can turn the permissions on.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", activity.getPackageName(), null));
                        activity.startActivity(intent);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only this button ends the dialog, because it cannot be cancelled; the
                        // caller decides what giving up means.
                        call.onDilogCancal();
                    }
                })
                .setCancelable(false)
                .show();
    }
}
