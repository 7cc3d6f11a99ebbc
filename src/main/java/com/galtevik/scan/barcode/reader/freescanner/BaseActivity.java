/*
 * Base activity for the app's screens. In onCreate it sets up Firebase Analytics and applies the
 * user's chosen language to this activity's resources; when no language has been chosen, it
 * records the index of the device language instead. Subclasses use its shared helpers for the
 * premium and rate-us dialogs, a 500 ms vibration, toasts, analytics events and a link flow that
 * can ask before leaving the app. It also requests the contacts and storage permissions under its
 * own request codes. When either is denied, onRequestPermissionsResult shows a rationale dialog or
 * a dialog pointing to the app settings.
 */
package com.galtevik.scan.barcode.reader.freescanner;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.galtevik.scan.barcode.reader.freescanner.utils.AppSettings;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    @SuppressLint({"InflateParams"})
    public void showPremiumDialog(Context context) {
        View inflate = null;
        // Inflation runs inside a try, so a failure only prints the stack trace and no dialog
        // appears. The close and upgrade listeners receive this activity and the dialog, not the
        // context argument.
        try {
            inflate = LayoutInflater.from(context).inflate(R.layout.premuim_dialog_layout, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (inflate != null) {
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(inflate);
            AlertDialog create = builder.create();
            if (create.getWindow() != null) {
                // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own
                // background shows instead of the default dialog frame.
                create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                create.getWindow().setWindowAnimations(R.style.popUpAnimation);
            }
            create.show();
            ImageView cross = inflate.findViewById(R.id.cross);
            LinearLayout upgrade = inflate.findViewById(R.id.upgrade);
            cross.setOnClickListener(new PremiumCloseListener(this, create));
            upgrade.setOnClickListener(new PremiumUpgradeListener(this, create));
        }
    }

    public void showRateUsDialog(Context context) {
        // Unlike showPremiumDialog, inflation here is not wrapped, so a failure throws to the
        // caller. The never listener gets the passed context, while yes and no get this activity.
        View inflate = LayoutInflater.from(context).inflate(R.layout.rate_us, null);
        AlertDialog create = new AlertDialog.Builder(context).setView(inflate).create();
        if (create.getWindow() != null) {
            create.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            create.getWindow().setWindowAnimations(R.style.popUpAnimation);
        }
        create.show();
        TextView yes = inflate.findViewById(R.id.yes);
        TextView nope = inflate.findViewById(R.id.no);
        TextView never = inflate.findViewById(R.id.never);
        yes.setOnClickListener(new RateYesListener(this, create));
        nope.setOnClickListener(new RateNoListener(this, create));
        never.setOnClickListener(new RateNeverListener(context, create));
    }

    public void vibrateDevice() {
        Vibrator vib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // VibrationEffect exists only from API 26 (O), so older devices use the plain duration
        // overload. Both paths vibrate for 500 ms at default strength.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vib.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            //deprecated in API 26
            vib.vibrate(500);
        }
    }

    /**
     * Assigned in onCreate, and logItemSelection depends on it, so logItemSelection must not be
     * called before this activity's onCreate has run.
     */
    public FirebaseAnalytics firebaseAnalytics;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
        // The stored language index is used directly into the language_code array, so it must lie
        // between 0 and the array length minus one; -1 is treated as no choice made.
        String[] languageCode = getResources().getStringArray(R.array.language_code);
        if (AppSettings.getInstance(this).getLanguageIndex() != -1) {
            String lang = languageCode[AppSettings.getInstance(this).getLanguageIndex()];
            Resources res = getResources();
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // The configuration changes here, right after super.onCreate and before a subclass
            // calls setContentView. Layouts inflated afterwards therefore resolve strings for the
            // chosen locale.
            conf.setLocale(new Locale(lang));
            res.updateConfiguration(conf, dm);
        } else {
            // With no stored choice, the device language is matched against the array and its
            // index is saved under qr_lang. For example, with codes {en, fr} on a French device, 1
            // is stored. The loop does not stop at a match, so with duplicate codes the last one
            // wins; when no code matches, nothing is saved.
            for (int i = 0; i < languageCode.length; i++) {
                if (languageCode[i].equals(Locale.getDefault().getLanguage())) {
                    AppSettings.getInstance(this).preferences.edit().putInt("qr_lang", i).apply();
                }
            }

        }
    }


    // permission request codes
    public final static int STORAGE_PERMISSION = 658;
    /**
     * The two codes differ so that onRequestPermissionsResult can tell which request a result
     * belongs to.
     */
    public final static int CONTACTS_REQUEST = 1000;

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Only a denied first result for one of the two codes is handled. A grant, or an empty
        // grantResults array (as when the request is interrupted), leads to no dialog.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


        // permission denied: show the rationale or point to the settings
        if (requestCode == STORAGE_PERMISSION &&
                (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {
            // shouldShowRequestPermissionRationale is true after an earlier plain denial, so an OK
            // button is offered. When it is false, typically after the user chose not to be asked
            // again, only the settings route is offered.
            if (shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(this.getLayoutInflater().getContext());
                builder.setTitle(R.string.storage_permission);

                // Not cancelable, so the dialog can only be left through its button.
                builder.setCancelable(false);
                builder.setIcon(R.mipmap.ic_launcher_round);


                builder.setMessage(R.string.storage_permission_desc);
                builder.setPositiveButton(R.string.ok, new StoragePermissionRationaleListener(this));

                builder.show();
            } else {
                new AlertDialog.Builder(this.getLayoutInflater().getContext())
                        .setTitle(R.string.storage_permission)
                        .setMessage(R.string.storage_permission_desc)
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setCancelable(false)
                        .setPositiveButton(R.string.settings,
                                new StorageSettingsListener(this)).show();
            }
        } else if (requestCode == CONTACTS_REQUEST &&
                (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED)) {

            // The same two-way choice as for storage, applied to READ_CONTACTS with the contact
            // strings and listeners.
            if (shouldShowRequestPermissionRationale(Manifest.permission.READ_CONTACTS)) {


                androidx.appcompat.app.AlertDialog.Builder builder =
                        new androidx.appcompat.app.AlertDialog.Builder(this.getLayoutInflater().getContext());
                builder.setTitle(R.string.contact_permission);

                builder.setCancelable(false);
                builder.setIcon(R.mipmap.ic_launcher_round);
                builder.setIcon(R.mipmap.ic_launcher_round);

                builder.setMessage(R.string.contact_permission_desc);
                builder.setPositiveButton(R.string.ok, new ContactPermissionRationaleListener(this));

                builder.show();

            } else {

                new AlertDialog.Builder(this.getLayoutInflater().getContext())
                        .setTitle(R.string.contact_permission)
                        .setMessage(R.string.contact_permission_desc)
                        .setIcon(R.mipmap.ic_launcher_round)
                        .setCancelable(false)
                        .setPositiveButton(R.string.settings, new ContactSettingsListener(this))
                        .show();


            }
        }
    }

    public void requestContactsPermission() {
        // The result comes back through onRequestPermissionsResult under CONTACTS_REQUEST.
        this.requestPermissions(new String[]{Manifest.permission.READ_CONTACTS}, CONTACTS_REQUEST);

    }

    public void requestStoragePermission() {
        this.requestPermissions(
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                STORAGE_PERMISSION);
    }

    public void showToast(String value)
    {
        Toast.makeText(this, value, Toast.LENGTH_SHORT).show();
    }


    /**
     * Logs a SELECT_ITEM event that carries the given text as the item name.
     */
    public void logItemSelection(String value) {
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, value);
        firebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_ITEM, bundle);
    }

    public static final int defaultValue = 0;
    public void openLink(final Context context, final String link) {

        // The prompt flag is read from the QR_LIGHT preferences of the passed context and defaults
        // to true. The confirmation dialog therefore appears until false is stored under
        // BrowserDialog.
        SharedPreferences preferences = context.getSharedPreferences("QR_LIGHT", MODE_PRIVATE);
        boolean alert=preferences.getBoolean("BrowserDialog",true);
        if (alert) {
            androidx.appcompat.app.AlertDialog.Builder builder =
                    new androidx.appcompat.app.AlertDialog.Builder(this);
            builder.setTitle(R.string.going_out);
            builder.setIcon(R.mipmap.ic_launcher_round);
            builder.setMessage(R.string.going_out_desc);
            builder.setCancelable(true);
            builder.setPositiveButton(R.string.proceed, new OpenLinkListener(this, link));
            builder.setNegativeButton(R.string.cancel, CancelListener.listener);
            builder.setNeutralButton(R.string.never_ask_again, new NeverAskAgainListener(this));

            builder.show();
        } else {
            PackageManager packageManager = getPackageManager();
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // resolveActivity skips links that no installed app can open, which would otherwise
            // make startActivity throw. The try still catches failures at launch, and either
            // failure is only logged.
            if (i.resolveActivity(packageManager) != null) {
                try {
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Implicit intent cannot be handled
                Log.d("TAG", "No Intent available to handle action");
            }
        }

    }


}
