/*
 * Main screen that swaps the main, generator and history fragments into main_frame_loader. It
 * wires the title, the pro and settings buttons and three bottom buttons to their listeners. Back
 * either returns to the main fragment or opens an exit dialog. Each resume advances a shared
 * counter, which shows the rate-us dialog on every fifth resume while the RateUs preference is
 * true.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;

import com.galtevik.scan.barcode.reader.freescanner.BaseActivity;
import com.galtevik.scan.barcode.reader.freescanner.ExitNoListener;
import com.galtevik.scan.barcode.reader.freescanner.ExitYesListener;
import com.galtevik.scan.barcode.reader.freescanner.R;
import com.galtevik.scan.barcode.reader.freescanner.helpers.GalleryRefresher;
import com.galtevik.scan.barcode.reader.freescanner.ui.generator.GeneratorFragment;
import com.galtevik.scan.barcode.reader.freescanner.ui.history.HistoryFragment;
import com.galtevik.scan.barcode.reader.freescanner.ui.main.MainFragment;
import com.galtevik.scan.barcode.reader.freescanner.utils.AdConfig;
import com.galtevik.scan.barcode.reader.freescanner.utils.AppSettings;
import com.galtevik.scan.barcode.reader.freescanner.utils.QrTypeHelper;

public class MainActivity extends BaseActivity {

    public TextView titleView;

    public ImageView createFab, historyFab, scanFab;

    /**
     * Does nothing when mainFragment reports it is already showing. Otherwise it swaps the
     * fragment back in, resets the title, and passes white for scanFab and the overlay colour for
     * the other two buttons.
     */
    public final void showMainFragment() {
        if (!mainFragment.isMainShowing()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.main_frame_loader, mainFragment);
            transaction.commit();
            titleView.setText(R.string.app_name);
            c.b.b.a.a_2.p(this, R.color.white, scanFab);
            c.b.b.a.a_2.p(this, R.color.transparent_mask_overlay, createFab);
            c.b.b.a.a_2.p(this, R.color.transparent_mask_overlay, historyFab);

            // The counter is static, so it is shared across instances in the process. The gallery
            // refresh runs on every third switch, when the counter reaches 3, 6, 9 and so on.
            GalleryRefresher.counter++;
            if (GalleryRefresher.counter % 3 == 0)
                GalleryRefresher.refresh(getApplicationContext());
        }
    }

    @Override
    public void onBackPressed() {
        logItemSelection("opened exit Activity with back pressed");

        // When onMainScreen is set, back goes through showMainFragment instead of opening the exit
        // dialog.
        if (mainFragment.onMainScreen) {
            showMainFragment();

        } else {
            LayoutInflater layoutInflater = LayoutInflater.from(this);
            @SuppressLint("InflateParams")
            View dialogView = layoutInflater.inflate(R.layout.exit_dialog, null);
            AlertDialog dialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .create();
            if (dialog.getWindow() != null) {
                // A transparent window background lets the exit layout's own shape show without
                // the default dialog frame.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setWindowAnimations(R.style.popUpAnimation);
            }
            dialog.show();


            TextView yes =  dialogView.findViewById(R.id.yes);
            TextView no =  dialogView.findViewById(R.id.no);



            yes.setOnClickListener(new ExitYesListener(this));

            no.setOnClickListener(new ExitNoListener(dialog));


        }
    }

    /**
     * These are created once in onCreate and reused, so each switch puts the same fragment
     * instance back into the frame.
     */
    public MainFragment mainFragment;
    public GeneratorFragment generatorFragment;
    public HistoryFragment historyFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        mainFragment = new MainFragment();
        generatorFragment = new GeneratorFragment();
        historyFragment = new HistoryFragment();

        titleView = findViewById(R.id.title);

        createFab = findViewById(R.id.create_fab);
        historyFab = findViewById(R.id.history_fab);
        scanFab = findViewById(R.id.scan_fab);
        
        ImageView pro = findViewById(R.id.pro);
        pro.setOnClickListener(new ProClickListener(this));

        // The pro button is hidden only by this check, which runs once when the activity is
        // created.
        if (AdConfig.isPremium)
            pro.setVisibility(View.GONE);

        titleView.setText(R.string.app_name);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.main_frame_loader, mainFragment);
        transaction.commit();

        scanFab.setBackgroundTintList(ColorStateList.valueOf(getColor(R.color.white)));

        ImageView settings = findViewById(R.id.setting);
        settings.setOnClickListener(new SettingsClickListener(this));
        scanFab.setOnClickListener(new ScanClickListener(this));
        createFab.setOnClickListener(new CreateClickListener(this));
        historyFab.setOnClickListener(new HistoryClickListener(this));

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only delegates, so the storage and contacts denial dialogs from BaseActivity still
        // appear.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);


    }

    @Override
    public void onResume() {
        super.onResume();

        // The static count rises on every resume, even when RateUs is false. While RateUs is true,
        // the dialog appears whenever the count is a multiple of 5, such as 5, 10 and 15.
        QrTypeHelper.resumeCount++;
        if (AppSettings.getInstance(this).preferences.getBoolean("RateUs", true)) {
            if (QrTypeHelper.resumeCount % 5 == 0) {
                showRateUsDialog(this);

            }
        }


    }
}
