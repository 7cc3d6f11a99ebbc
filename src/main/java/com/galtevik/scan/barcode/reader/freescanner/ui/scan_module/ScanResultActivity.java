/*
 * Shows the result of a scan that has just finished. onCreate reads the scanned text and type from
 * the launching intent and classifies the text into a type key by testing prefixes and substrings
 * in a fixed order. It then fills the views and stores the result in the history table with saved
 * set to 0. Format, size and time come from static fields on QrTypeHelper; -1 or null in those
 * fields shows a no-data or unidentified string. Clicks go through onClick, and the save button
 * calls insertScan again with saved set to 1.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui.scan_module;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;

import c.e.a.a.a.a.p.GalleryRefresher;
import c.e.a.a.a.a.p.NativeAdLoader;
import c.e.a.a.a.a.q.HistoryItem;
import c.e.a.a.a.a.r.j.ResultCopyClickListener;
import c.e.a.a.a.a.r.j.ResultErrorDialogOkListener;
import c.e.a.a.a.a.r.j.ResultOpenErrorDialogOkListener;
import c.e.a.a.a.a.r.j.ResultProClickListener;
import c.e.a.a.a.a.r.j.ResultShareErrorDialogOkListener;
import c.e.a.a.a.a.s.AdConfig;
import c.e.a.a.a.a.s.QrTypeHelper;
import c.e.a.a.a.a.s.ResultRepository;

import com.galtevik.scan.barcode.reader.freescanner.BaseActivity;
import com.galtevik.scan.barcode.reader.freescanner.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Acts as its own click listener for the buttons and the result text.
 */
public class ScanResultActivity extends BaseActivity implements View.OnClickListener {
    public static final int DEFAULT_ID = 0;
    public ConstraintLayout native_container;
    public FrameLayout admob_native_container;

    public ImageView closeBtn;
    public Button openBtn;
    public ImageView copyBtn;
    public ImageView shareBtn;
    public Button saveBtn;

    public ImageView typeIcon;
    public TextView typeText;
    public TextView genreText;
    public TextView resultText, sizeText, formatText, timeText, dateText;

    /**
     * scanText holds the decoded content and scanType the format name from the intent, which is
     * compared with QR_CODE; resultType is the content category worked out in onCreate.
     */
    public String scanText;
    public String scanType = "";
    public String resultType = "";


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_results);
        native_container = findViewById(R.id.native_container);
        admob_native_container = findViewById(R.id.admob_native_container);

        openBtn = findViewById(R.id.btn_open);
        copyBtn = findViewById(R.id.btn_copy);
        closeBtn = findViewById(R.id.close);
        shareBtn = findViewById(R.id.btn_share);
        saveBtn = findViewById(R.id.btn_save);
        typeIcon = findViewById(R.id.qr_type_iv);
        typeText = findViewById(R.id.qr_type_tv);
        resultText = findViewById(R.id.result_tv);
        dateText = findViewById(R.id.qr_date_tv);
        genreText = findViewById(R.id.genre_text);
        sizeText = findViewById(R.id.size_text);
        formatText = findViewById(R.id.format_text);
        timeText = findViewById(R.id.time_text);

        // This activity is set as the listener for every button and for the result text; copyBtn's
        // listener is replaced later in onCreate.
        closeBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        copyBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        saveBtn.setOnClickListener(this);
        resultText.setOnClickListener(this);

        final Intent myIntent = getIntent();
        scanText = myIntent.getStringExtra("ScanText");
        scanType = myIntent.getStringExtra("ScanType");
        // Missing extras become empty strings so the checks below cannot throw; empty text ends up
        // as type Text.
        if (scanType == null) {
            scanType = "";
        }
        if (scanText == null) {
            scanText = "";
        }
        resultText.setText(scanText);
        if (scanText.startsWith("WIFI:")) {
            resultType = "Wifi";
        } else if (scanText.startsWith("fb:") || scanText.startsWith("https://www.facebook.com") || scanText.startsWith("www.facebook_freeqrcodereader.com")) {
            resultType = "Facebook";
        } else if (scanText.startsWith("www.youtube_freeqrcodereader.com") || scanText.startsWith("http://www.youtube.com")) {
            resultType = "Youtube";
        } else if (scanText.startsWith("https://wa.me") || scanText.contains("wa.me")) {
            resultType = "Whatsapp";
        } else if (scanText.contains("MECARD:") || scanText.contains("VCARD:")) {
            resultType = "Card";
        } else if (scanText.startsWith("tel_qrcodemaker:")) {
            resultType = "Telephone";
        } else if (scanText.startsWith("mailto:") || scanText.startsWith("MATMSG:")) {
            resultType = "Email";
        } else if (scanText.startsWith("SMSTO:")) {
            resultType = "SMS";
        } else if (scanText.startsWith("https://www.paypal.me") || scanText.startsWith("www.paypal_scanqrcode.me")) {
            resultType = "Paypal";
        } else if (scanText.startsWith("spotify_barcodescanner:") || scanText.startsWith("https://www.spotify.com") || scanText.startsWith("www.spotify_barcodescanner.com")) {
            resultType = "Spotify";
        } else if (scanText.startsWith("instagram_scannerapp:") || scanText.startsWith("https://www.instagram.com") || scanText.startsWith("www.instagram_scannerapp.com")) {
            resultType = "Instagram";
        } else if (scanText.startsWith("viber_scannerapp:") || scanText.startsWith("https://www.viber.com") || scanText.startsWith("www.viber_scannerapp.com")) {
            resultType = "Viber";
        } else if (scanText.startsWith("twitter_qr_codescanner:") || scanText.startsWith("https://www.twitter.com") || scanText.startsWith("www.twitter_qr_codescanner.com")) {
            resultType = "Twitter";
        } else if (scanText.contains(":VEVENT")) {
            resultType = "Calender";
        } else if (scanText.startsWith("http://") || scanText.startsWith("https://") || scanText.startsWith("www.")) {
            resultType = "Website";
            openBtn.setText(R.string.open_browser);
        } else {
            resultType = "Text";
        }


        // The same lookup runs three times; its label feeds both the type text and the genre text.
        typeIcon.setImageDrawable(QrTypeHelper.getTypeInfo(ScanResultActivity.this, resultType).icon);
        typeText.setText(QrTypeHelper.getTypeInfo(ScanResultActivity.this, resultType).label);
        genreText.setText(QrTypeHelper.getTypeInfo(ScanResultActivity.this, resultType).label);
        // Replaces the earlier listener, so copy clicks reach ResultCopyClickListener instead of
        // onClick.
        copyBtn.setOnClickListener(new ResultCopyClickListener(ScanResultActivity.this));

        dateText.setText(getScanDate());

        // Each run of onCreate stores the result with tag Scanned, an empty image string, saved 0
        // and DEFAULT_ID as the id, using the same format, size and date strings shown on screen.
        ResultRepository.getInstance(this).insertScan(new HistoryItem
                (
                        DEFAULT_ID,
                        resultType,
                        scanText,
                        "",
                        getScanFormat(),
                        getScanSize(),
                        getScanDate(),
                        "Scanned",
                        0
                ));
        ImageView mPro = findViewById(R.id.pro);

        mPro.setOnClickListener(new ResultProClickListener(ScanResultActivity.this));

        if (AdConfig.isPremium) {
            mPro.setVisibility(View.GONE);
        }
        formatText.setText(getScanFormat());
        sizeText.setText(getScanSize());

        // Same timestamp as getScanDate, but only the time part is shown; -1 means no timestamp
        // was recorded.
        long scanTimestamp = QrTypeHelper.scanTimestamp;
        String timeString;
        if (scanTimestamp != -1L) {
            Locale locale = Locale.ENGLISH;
            Calendar calendar = Calendar.getInstance(locale);
            calendar.setTimeInMillis(scanTimestamp);
            // 24-hour fields with the English locale, so a scan at five past two in the afternoon
            // shows as 14:05 followed by the seconds.
            timeString = new SimpleDateFormat("HH:mm:ss", locale).format(calendar.getTime());
        } else {
            timeString = getString(R.string.no_data);
        }
        timeText.setText(timeString);
    }

    /**
     * The ad is requested here, after onCreate has found both containers.
     */
    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        new NativeAdLoader(this).loadNativeAd(native_container, admob_native_container, -1);
    }

    @Override
    public void onClick(View v) {
        // A separate if, checked before the else-if chain; close has its own id, so none of the
        // branches below run for it.
        if (v.getId() == R.id.close) {
            closeHandler.close();
        }
        if (v.getId() == R.id.btn_open) {
            openScanResult(scanText, scanType);

        } else if (v.getId() == R.id.btn_share) {
            // Shares the raw scanned text through a chooser titled with the share_using string.
            Intent Email = new Intent(Intent.ACTION_SEND);
            String result = scanText;

            Email.setType("text_qrcodegenerator/plain");
            Email.putExtra(Intent.EXTRA_TEXT, result);
            startActivity(Intent.createChooser(Email, getString(R.string.share_using)));

        } else if (v.getId() == R.id.btn_save) {

            // Calls insertScan with saved 1 and shows its return value in a toast, then leaves
            // through onBackPressed and refreshes the gallery.
            showToast(ResultRepository.getInstance(ScanResultActivity.this).insertScan(new HistoryItem
                    (
                            DEFAULT_ID,
                            resultType,
                            scanText,
                            "",
                            getScanFormat(),
                            getScanSize(),
                            getScanDate(),
                            "Scanned",
                            1
                    )));
            onBackPressed();
            GalleryRefresher.refresh(getApplicationContext());

        } else if (v.getId() == R.id.result_tv) {

            // Tapping the result text behaves the same as the open button.
            openScanResult(scanText, scanType);
        }
    }

    /**
     * Opens the scanned text, choosing the path by scan format. Any type other than QR_CODE,
     * including an empty one, becomes a search query. A QR value starting with www or http goes to
     * openLink. Other QR values go to an ACTION_VIEW intent. Any exception shows the value in a
     * dialog titled with the type instead.
     */
    public void openScanResult(String text, final String textType) {
        String result = text;
        String type = textType;
        // Null inputs become empty strings so the comparisons below cannot throw.
        if (result == null) {
            result = "";
        }
        if (type == null) {
            type = "";
        }
        final String res = result;
        // Example: a non-QR_CODE type with text 12345 opens a search for 12345, even if the text
        // happens to start with http.
        if (!type.equals("QR_CODE")) {
            try {
                openLink(ScanResultActivity.this, "https://www.google.com/search?q=" + res);
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setIcon(R.mipmap.ic_launcher_round);
                alertDialog.setTitle(type + " " + getString(R.string.results));
                alertDialog.setMessage(res);

                alertDialog.setPositiveButton(R.string.ok, ResultOpenErrorDialogOkListener.INSTANCE);

                alertDialog.show();
            }
        } else if (res.startsWith("www") || res.startsWith("http")) {
            try {
                openLink(ScanResultActivity.this, res);
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setIcon(R.mipmap.ic_launcher_round);
                alertDialog.setTitle(R.string.qr_code_result);
                alertDialog.setMessage(res);

                alertDialog.setPositiveButton(R.string.ok, ResultErrorDialogOkListener.INSTANCE);

                alertDialog.show();
            }
        } else {
            try {
                // Parsing the text as a URI lets schemes such as mailto: or tel: reach a matching
                // app; with no handler, startActivity throws and the dialog is shown.
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(res)));
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setIcon(R.mipmap.ic_launcher_round);
                alertDialog.setTitle(type + " " + getString(R.string.results));
                alertDialog.setMessage(res);
                alertDialog.setPositiveButton(R.string.ok, ResultShareErrorDialogOkListener.INSTANCE);

                alertDialog.show();
            }
        }
    }

    /**
     * Formats the static scan timestamp as a two-digit day, month and four-digit year, then a
     * spaced bar and 24-hour time, using the English locale. It is called again on each use, so
     * the display, the first insert and the save all reformat the same static value.
     */
    public final String getScanDate() {

        if (QrTypeHelper.scanTimestamp != -1L) {
            Locale locale = Locale.ENGLISH;
            Calendar calendar = Calendar.getInstance(locale);
            calendar.setTimeInMillis(QrTypeHelper.scanTimestamp);
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy  |  HH:mm:ss", locale);
            String dateString = dateFormat.format(calendar.getTime());
            return dateString;
        } else {
            return getString(R.string.no_data);
        }
    }

    /**
     * Falls back to the un_identified string when no format was recorded.
     */
    public final String getScanFormat() {
        if (QrTypeHelper.scanFormat != null) {
            return QrTypeHelper.scanFormat;
        } else {
            return getString(R.string.un_identified);
        }
    }

    /**
     * Example: a size of 42 gives 42 directly followed by the bytes string, with no separator
     * added here; -1 means no size was recorded and shows the no_data string.
     */
    public final String getScanSize() {
        if (QrTypeHelper.scanSize != -1) {
            return QrTypeHelper.scanSize + getString(R.string.bytes);
        } else {
            return getString(R.string.no_data);
        }
    }

}
