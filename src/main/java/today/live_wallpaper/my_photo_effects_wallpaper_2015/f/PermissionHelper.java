/*
 * Static helper for Android runtime permissions on camera and external storage, active only from
 * API 23, where such permissions are granted at run time. initialize must run first: it records
 * the app name, decides which permissions to request at start-up and sends them in one batch under
 * request code 34. checkStoragePermission either runs the given action at once or explains the
 * need and asks again under code 33. The host activity must pass its permission results to
 * onRequestPermissionsResult, which turns denials into toasts or a dialog leading to the app's
 * settings page and reports code 33 grants to a listener.
 */
package today.live_wallpaper.my_photo_effects_wallpaper_2015.f;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

public class PermissionHelper {

    /**
     * Set by initialize; while it is false, checkStoragePermission runs its action without asking.
     */
    private static boolean runtimeCheckRequired = false;
    /**
     * Kinds sent in the code 34 batch, in the same order as the request array, so results can be
     * matched by index; null until initialize runs.
     */
    private static ArrayList<PermissionType> pendingPermissions;
    /**
     * Tells what a code 33 result means: 1 is storage read, 0 storage write, 2 camera; it defaults
     * to 0, and checkStoragePermission sets 1 before asking.
     */
    private static int pendingRequestType;
    /**
     * Used in the rationale texts and as the settings dialog title; initialize replaces it.
     */
    private static String appName = "Funny Photo Editor";
    /**
     * Built at class load from the default name, so refreshRationaleMessages must rebuild it after
     * the name changes.
     */
    private static String storageRationale = "To Use Your Photos in this App, allow " + appName + " to Access Storage";

    private static String cameraRationale = "To Capture Photos using your device Camera, allow " + appName + " to Capture photos";

    /**
     * Work to run when storage access is already held at the time of the check.
     */
    public interface PermissionGrantedAction {
        void onGranted();
    }

    /**
     * Rebuilds both rationale strings from the current appName; this storage wording differs from
     * the initializer's.
     */
    private static void refreshRationaleMessages() {
        storageRationale = "To Get Photos from your device, allow " + appName + " to Access photos";
        cameraRationale = "To Capture Photos using your device Camera, allow " + appName + " to Capture photos";
    }

    /**
     * Kinds tracked in the start-up batch; initialize queues only CAMERA and READ.
     */
    private enum PermissionType {
        READ, WRITE, CAMERA
    }

    /**
     * Below API 23 it stores the name, creates an empty list and returns. Otherwise each
     * permission not yet held is queued when this is the first run or the system says a rationale
     * is due. The system says so after an ordinary denial but not after a permanent refusal, so a
     * permanently refused permission is not asked for again at later launches.
     */
    public static void initialize(final Activity activity, String appName) {
        PermissionHelper.appName = appName;
        refreshRationaleMessages();

        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        // The stored flag covers the first run, when the system has no earlier denial on which to
        // base a rationale.
        boolean isFirstTime = sharedPreferences.getBoolean("first_time", true);

        runtimeCheckRequired = Build.VERSION.SDK_INT >= 23;

        pendingPermissions = new ArrayList<>();

        if (!runtimeCheckRequired)
            return;

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            if (isFirstTime || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.CAMERA)) {
                pendingPermissions.add(PermissionType.CAMERA);
            }
        }

        // Storage counts as missing when either read or write is not held; it is queued as READ.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {

            if (isFirstTime || (ActivityCompat.shouldShowRequestPermissionRationale(activity,
                    Manifest.permission.READ_EXTERNAL_STORAGE) || ActivityCompat.shouldShowRequestPermissionRationale(activity,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE))) {

                pendingPermissions.add(PermissionType.READ);
            }
        }

        // Both kinds go into one system prompt, camera first when both are queued, as in [CAMERA,
        // READ].
        if (pendingPermissions.size() > 0) {
            requestPermissions(activity, pendingPermissions);
        }

        // Cleared only after the checks, so this run still counts as the first; later runs rely on
        // the rationale answer alone.
        if (isFirstTime)
            sharedPreferences.edit().putBoolean("first_time", false).apply();
    }

    /**
     * Maps each queued kind to its manifest permission string, keeping list order, and asks for
     * all of them under code 34, which onRequestPermissionsResult matches back to
     * pendingPermissions by index.
     */
    private static void requestPermissions(final Activity activity,
                                           final ArrayList<PermissionType> permissionTypeList) {
        if (permissionTypeList.size() > 0) {
            String[] permissions = new String[permissionTypeList.size()];
            for (int i = 0; i < permissions.length; i++) {
                PermissionType pt = permissionTypeList.get(i);
                if (pt == PermissionType.READ) {
                    permissions[i] = Manifest.permission.READ_EXTERNAL_STORAGE;
                } else if (pt == PermissionType.WRITE) {
                    permissions[i] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
                } else if (pt == PermissionType.CAMERA) {
                    permissions[i] = Manifest.permission.CAMERA;
                }
            }

            ActivityCompat.requestPermissions(activity, permissions, 34);
        }
    }

    /**
     * Runs the action at once below API 23, or when read and write storage are both held;
     * otherwise it sets request type 1 and starts the rationale flow. This action is not kept, so
     * after a later grant the listener's onStorageGranted is called rather than this action.
     */
    public static void checkStoragePermission(final Activity activity, PermissionGrantedAction permissionGrantedAction) {
        if (!runtimeCheckRequired || (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE) ==
                PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(activity,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)) {
            permissionGrantedAction.onGranted();
        } else {
            pendingRequestType = 1;

            showRationaleDialog(activity, 1, storageRationale);
        }
    }

    /**
     * reqType picks the permission and the denial toast: 1 is read storage, 0 write storage, 2
     * camera, and any other value read storage with an empty toast. When a rationale is due, a
     * white dialog shows the text with Not Now and Continue; otherwise the request goes straight
     * to the system under code 33.
     */
    private static void showRationaleDialog(final Context context, int reqType, String rationale) {
        // The context must be an Activity, or this cast throws ClassCastException.
        final Activity activity = (Activity) context;
        final String requestPermission;
        String toastText = "";

        if (reqType == 1) {
            requestPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
            toastText = "Sorry.. images cannot be retrieved, please allow storage permission in " +
                    "app settings, to see images";
        } else if (reqType == 0) {
            requestPermission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

            toastText = "Sorry.. images can not be stored, please allow storage permission in app settings";
        } else if (reqType == 2) {
            requestPermission = Manifest.permission.CAMERA;
            toastText = "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings";
        } else {
            requestPermission = Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        // Storage asks for writing too, as checkStoragePermission requires both.
        final String[] requestPermissions = reqType == 1 ? new String[]{requestPermission,
                Manifest.permission.WRITE_EXTERNAL_STORAGE} : new String[]{requestPermission};

        // Only the first permission decides whether the dialog shows; for storage that is read.
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, requestPermission)) {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);

            LinearLayout linearLayout = new LinearLayout(activity);
            linearLayout.setOrientation(LinearLayout.VERTICAL);
            linearLayout.setBackgroundColor(Color.WHITE);

            LinearLayout relativeLayout = new LinearLayout(activity);
            relativeLayout.setOrientation(LinearLayout.VERTICAL);
            relativeLayout.setBackgroundColor(Color.WHITE);
            relativeLayout.setPadding(20, 20, 20, 20);
            LinearLayout.LayoutParams relLParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            relLParams.setMargins(0, 20, 0, 10);

            TextView messageText = new TextView(activity);
            messageText.setLayoutParams(relLParams);
            messageText.setTextColor(Color.BLACK);
            messageText.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            relativeLayout.addView(messageText);

            LinearLayout buttonLayout = new LinearLayout(activity);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setBackgroundColor(Color.WHITE);
            // A weight sum of 2, with weight 1 and zero width on each button, splits the row
            // evenly between the two buttons.
            buttonLayout.setWeightSum(2f);

            LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lParams.setMargins(0, 30, 0, 30);
            buttonLayout.setLayoutParams(lParams);

            TextView noButton = new TextView(activity);
            noButton.setText("Not Now");
            noButton.setTextSize(20);

            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            noButton.setLayoutParams(btnParams);
            noButton.setTextColor(Color.parseColor("#009688"));
            noButton.setGravity(Gravity.CENTER);
            noButton.setTypeface(Typeface.DEFAULT_BOLD);
            buttonLayout.addView(noButton);

            TextView yesButton = new TextView(activity);
            yesButton.setText("Continue");
            yesButton.setTextSize(20);
            yesButton.setTypeface(Typeface.DEFAULT_BOLD);
            yesButton.setGravity(Gravity.CENTER);

            yesButton.setTextColor(Color.parseColor("#009688"));

            btnParams = new LinearLayout.LayoutParams(0,
                    LinearLayout.LayoutParams.WRAP_CONTENT, 1f);
            yesButton.setLayoutParams(btnParams);
            buttonLayout.addView(yesButton);

            relativeLayout.addView(buttonLayout);

            dialog.setContentView(relativeLayout);

            messageText.setText(rationale);
            final String finalToastText = toastText;
            // Not Now shows the denial toast without requesting, so no code 33 result follows.
            noButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    Toast.makeText(activity, finalToastText, Toast.LENGTH_SHORT).show();


                }
            });

            yesButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // finally posts the request even if dismiss throws; the request is sent 100 ms
                    // after the dismissal.
                    try {
                        dialog.dismiss();
                    } finally {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ActivityCompat.requestPermissions(activity,
                                        requestPermissions,
                                        33);
                            }
                        }, 100);
                    }
                }
            });

            dialog.show();

        } else {
            ActivityCompat.requestPermissions(activity,
                    requestPermissions,
                    33);
        }
    }

    /**
     * Returns true for codes 34 and 33, which it handles here; for any other code it calls
     * onUnhandled and returns false. resultListener is used only for code 33 grants and for
     * unknown codes.
     */
    public static boolean onRequestPermissionsResult(final Activity activity, int requestCode,
                                                     String[] permissions, int[] grantResults,
                                                     PermissionResultListener resultListener) {
        if (requestCode == 34) {
            // Entry j of permissions and grantResults is paired with pendingPermissions entry j,
            // relying on the order kept by requestPermissions, so initialize must have run.
            for (int j = 0; j < permissions.length; j++) {
                String permission = permissions[j];
                PermissionType pt = pendingPermissions.get(j);

                if (grantResults[j] == PackageManager.PERMISSION_DENIED) {
                    // A denial that still allows a rationale was an ordinary refusal and gets a
                    // long toast; a permanent refusal passes silently here.
                    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
                        String toastText = null;
                        switch (pt) {
                            case READ:
                                toastText = "Sorry.. images cannot be retrieved, please allow storage permission in " +
                                        "app settings, to see images";
                                break;
                            case WRITE:
                                toastText = "Sorry.. images can not be stored, please allow storage permission in app settings";
                                break;
                            case CAMERA:
                                toastText = "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings";
                                break;
                        }

                        if (toastText != null) {
                            Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
                        }
                    }
                } else if (grantResults[j] == PackageManager.PERMISSION_GRANTED) {
                    if (pt == PermissionType.READ || pt == PermissionType.WRITE) {
                        System.out.println("");
                    }
                }
            }
            return true;
        } else if (requestCode == 33) {
            // An interrupted prompt gives empty arrays, a cancellation that grants nothing.
            if (grantResults.length == 0)
                return true;
            // Only the first result decides; for a storage request that is read, which is listed
            // before write.
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Types 1 and 0 both count as storage.
                if (pendingRequestType == 1 || pendingRequestType == 0) {
                    resultListener.onStorageGranted();
                } else if (pendingRequestType == 2) {
                    resultListener.onCameraGranted();
                }
            } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
                // An allowed rationale means an ordinary refusal, answered with a toast; otherwise
                // the user chose not to be asked again, and only the settings screen can grant it.
                if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permissions[0])) {
                    String toastText = null;
                    switch (pendingRequestType) {
                        case 1:
                            toastText = "Sorry.. images cannot be retrieved, please allow storage permission in " +
                                    "app settings, to see images";
                            break;
                        case 0:
                            toastText = "Sorry.. images can not be stored, please allow storage permission in app settings";
                            break;
                        case 2:
                            toastText = "Sorry.. Camera can not be Accessed, please allow Camera permission in app settings";
                            break;
                    }

                    if (toastText != null) {
                        Toast.makeText(activity, toastText, Toast.LENGTH_LONG).show();
                    }

                } else {
                    String settingsMessage = null;
                    switch (pendingRequestType) {
                        case 1:
                            settingsMessage = "You need to allow Access to Storage to use your images in this App";
                            break;
                        case 0:
                            settingsMessage = "You need to allow Access to Storage for Store images";
                            break;
                        case 2:
                            settingsMessage = "You need to allow Access to Camera to capture images in this App ";
                            break;
                    }

                    // An unknown request type leaves the message null, and no dialog shows.
                    if (settingsMessage != null)
                        showSettingsDialog(activity, settingsMessage);
                }
            }

            return true;
        }

        resultListener.onUnhandled();
        return false;
    }

    /**
     * Opens this app's details page in system settings; the flags start it in a new task kept out
     * of history and recents, and a toast points the user to the Permissions entry.
     */
    private static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(intent);
        Toast.makeText(activity, "Click on Permissions", Toast.LENGTH_LONG).show();
    }

    /**
     * OK opens the app's settings page and Cancel only dismisses; the title is the current
     * appName.
     */
    private static void showSettingsDialog(final Activity activity, String message) {
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setTitle(appName)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        PermissionHelper.openAppSettings(activity);
                    }
                })
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Receives code 33 grants, split by storage and camera, and any request code this class does
     * not handle.
     */
    public interface PermissionResultListener {
        void onStorageGranted();
        void onCameraGranted();
        void onUnhandled();
    }

}
