/*
 * Shows one stored history entry in full. onCreate reads a row id from the launching intent, loads
 * the matching row from the scan table through the repository helper, and keeps it in scanRecord.
 * The record's tag then picks one of two layouts: a detail view for entries tagged Scanned, and an
 * image-centred view for every other tag. In both layouts the buttons are wired to listener
 * objects that each receive this activity, so the public fields and methods here are what those
 * listeners can reach. scanRecord and resultType are filled before any listener is attached.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui.history;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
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
import c.e.a.a.a.a.r.i.CloseClickListener;
import c.e.a.a.a.a.r.i.CopyClickListener;
import c.e.a.a.a.a.r.i.DeleteClickListener;
import c.e.a.a.a.a.r.i.ErrorDialogOkListener;
import c.e.a.a.a.a.r.i.GenerateCloseClickListener;
import c.e.a.a.a.a.r.i.GenerateCopyClickListener;
import c.e.a.a.a.a.r.i.GenerateDeleteClickListener;
import c.e.a.a.a.a.r.i.GenerateOpenClickListener;
import c.e.a.a.a.a.r.i.GenerateProClickListener;
import c.e.a.a.a.a.r.i.GenerateShareClickListener;
import c.e.a.a.a.a.r.i.OpenClickListener;
import c.e.a.a.a.a.r.i.OpenErrorDialogOkListener;
import c.e.a.a.a.a.r.i.ProClickListener;
import c.e.a.a.a.a.r.i.SearchErrorDialogOkListener;
import c.e.a.a.a.a.r.i.ShareClickListener;
import c.e.a.a.a.a.s.AdConfig;
import c.e.a.a.a.a.s.QrTypeHelper;
import c.e.a.a.a.a.s.ResultRepository;

import com.galtevik.scan.barcode.reader.freescanner.BaseActivity;
import com.galtevik.scan.barcode.reader.freescanner.R;

/**
 * Detail screen for a single history row, opened with the row id as an int extra named HistoryID.
 */
public class HistoryDetails extends BaseActivity {
    public static final int DEFAULT_ID = 0;
    public ImageView main_qr_bg;
    /**
     * Row id read from the intent extra; -1 means the extra was absent and no lookup is done.
     */
    public int HistoryID;
    public TextView heading_text;
    /**
     * Entry loaded in onCreate; the layout choice and every value shown on screen come from it.
     */
    public HistoryItem scanRecord;
    public ConstraintLayout native_container;
    public FrameLayout admob_native_container;
    /**
     * Type key of the loaded entry, copied from scanRecord.type in both layout branches and passed
     * to QrTypeHelper to get an icon and a label; it is empty until onCreate sets it.
     */
    public String resultType = "";

    /**
     * Copies the entry's value as plain text with the clip label result. getSystemService can
     * return null when no clipboard service exists, and in that case a toast reports it instead of
     * copying.
     */
    public final void copyResult() {
        ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
        ClipData clip = ClipData.newPlainText("result", scanRecord.value);
        if (clipboard != null) {
            clipboard.setPrimaryClip(clip);
            showToast(getString(R.string.copied));
        } else {
            showToast(getString(R.string.clip_not_available));
        }
    }

    /**
     * Opens a value in one of three ways, checked in order. Type Barcode turns the value into a
     * web search. A value starting with www or http is passed to openLink unchanged. Anything else
     * is parsed as a URI for an ACTION_VIEW intent. Each path catches any exception and shows the
     * raw value in a dialog instead, so a failed open still leaves the text visible.
     */
    public void openResult(String text, final String textType) {
        String result = text;
        String type = textType;
        // Null inputs become empty strings so the equals and startsWith checks below cannot throw;
        // with both empty, the value falls through to the ACTION_VIEW branch.
        if (result == null) {
            result = "";
        }
        if (type == null) {
            type = "";
        }
        final String res = result;
        // Example: type Barcode with value 123 opens a search URL ending in q=123, even if the
        // value itself looks like a link.
        if (type.equals("Barcode")) {
            try {
                openLink(HistoryDetails.this, "https://www.google.com/search?q=" + res);
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);

                alertDialog.setIcon(R.mipmap.ic_launcher_round);
                alertDialog.setTitle(type + " " + getString(R.string.results));
                alertDialog.setMessage(res);

                alertDialog.setPositiveButton(R.string.ok, SearchErrorDialogOkListener.INSTANCE);

                alertDialog.show();

            }
        } else if (res.startsWith("www") || res.startsWith("http")) {
            try {
                openLink(HistoryDetails.this, res);
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setIcon(R.mipmap.ic_launcher_round);
                alertDialog.setTitle(R.string.qr_code_result);
                alertDialog.setMessage(res);

                alertDialog.setPositiveButton(R.string.ok, ErrorDialogOkListener.INSTANCE);

                alertDialog.show();
            }

        } else {
            // Other text, such as a tel: or mailto: value, goes to whichever app handles the
            // parsed URI; if none does, startActivity throws ActivityNotFoundException and the
            // dialog is shown.
            try {
                startActivity(new Intent("android.intent.action.VIEW", Uri.parse(res)));
            } catch (Exception e) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
                alertDialog.setIcon(R.mipmap.ic_launcher_round);
                alertDialog.setTitle(type + " " + getString(R.string.results));
                alertDialog.setMessage(res);

                alertDialog.setPositiveButton(R.string.ok, OpenErrorDialogOkListener.INSTANCE);

                alertDialog.show();
            }
        }
    }

    /**
     * Does not call super, so closing is left to closeHandler from the base activity.
     * GalleryRefresher is then given the application context, which outlives this activity.
     */
    @Override
    public void onBackPressed() {
        closeHandler.close();
        GalleryRefresher.refresh(getApplicationContext());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The extra defaults to -1 when absent, so only a supplied id triggers the database
        // lookup.
        final Intent mIntent = getIntent();
        HistoryID = mIntent.getIntExtra("HistoryID", -1);
        if (HistoryID != -1) {
            SQLiteOpenHelper ScannerSQLiteHelper;
            // The repository singleton is used here as a plain SQLiteOpenHelper.
            ScannerSQLiteHelper = ResultRepository.getInstance(HistoryDetails.this);

            int id = HistoryID;

            SQLiteDatabase db = ScannerSQLiteHelper.getWritableDatabase();

            // The id is an int, so concatenation yields a bare numeric literal; for example, id 7
            // gives WHERE id=7.
            String selectQuery = "SELECT * FROM scannertable WHERE id=" + id + ";";

            Cursor c = db.rawQuery(selectQuery, null);

            HistoryItem ScanItem;
            // Only the first row is read. If no row matches, a placeholder with id 0, empty
            // strings and saved 0 is used instead, so the code below still gets a non-null record,
            // and its tag is empty.
            if (c.moveToNext()) {
                ScanItem = new HistoryItem(

                        c.getInt(c.getColumnIndex("id")),
                        c.getString(c.getColumnIndex("type")),
                        c.getString(c.getColumnIndex("value")),
                        c.getString(c.getColumnIndex("image")),
                        c.getString(c.getColumnIndex("format")),
                        c.getString(c.getColumnIndex("size")),
                        c.getString(c.getColumnIndex("date")),
                        c.getString(c.getColumnIndex("tag")),
                        c.getInt(c.getColumnIndex("saved")));

            } else {
                ScanItem = new HistoryItem(
                        0,
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        "",
                        0);
            }
            // The cursor is closed once the record is built; the database handle from the helper
            // is not closed here.
            c.close();

            Log.i("TAG_DB", "getScanById: " + ScanItem.id);
            scanRecord = ScanItem;
        }


        // Tag Scanned selects the scan layout. Any other tag, including the empty tag of the
        // placeholder record, selects the generated layout.
        if (scanRecord.tag.equals("Scanned")) { // Scanned Results History

            setContentView(R.layout.scan_results_history);

            native_container = findViewById(R.id.native_container);
            admob_native_container = findViewById(R.id.admob_native_container);
            new NativeAdLoader(HistoryDetails.this).loadNativeAd(native_container, admob_native_container, -1);


            Button btn_open = findViewById(R.id.btn_open);
            ImageView btn_copy = findViewById(R.id.btn_copy);
            ImageView btn_back = findViewById(R.id.close);
            ImageView btn_share = findViewById(R.id.btn_share);
            Button btn_delete = findViewById(R.id.btn_delete);
            ImageView type_iv = findViewById(R.id.qr_type_iv);
            TextView result_type_tv = findViewById(R.id.qr_type_tv);
            TextView result_tv = findViewById(R.id.result_tv);
            TextView date_tv = findViewById(R.id.qr_date_tv);

            TextView genre_text = findViewById(R.id.genre_text);
            TextView size_text = findViewById(R.id.size_text);
            TextView format_text = findViewById(R.id.format_text);
            TextView time_text = findViewById(R.id.time_text);

            heading_text = findViewById(R.id.heading);
            heading_text.setText(getString(R.string.scan_code_result));
            ImageView mPro = findViewById(R.id.pro);

            // This listener, like each one below, is constructed with this activity as its only
            // argument.
            mPro.setOnClickListener(new ProClickListener(HistoryDetails.this));

            // The upgrade icon is hidden for premium users; its listener stays attached but cannot
            // be tapped while the view is GONE.
            if (AdConfig.isPremium) {
                mPro.setVisibility(View.GONE);
            }

            btn_back.setOnClickListener(new CloseClickListener(HistoryDetails.this));
            btn_open.setOnClickListener(new OpenClickListener(HistoryDetails.this));
            btn_share.setOnClickListener(new ShareClickListener(HistoryDetails.this));
            btn_delete.setOnClickListener(new DeleteClickListener(HistoryDetails.this));
            btn_copy.setOnClickListener(new CopyClickListener(HistoryDetails.this));
            // resultType must be set before the two QrTypeHelper lookups below, which use it to
            // choose the icon and the label.
            resultType = scanRecord.type;
            result_tv.setText(scanRecord.value);
            type_iv.setImageDrawable(QrTypeHelper.getTypeInfo(HistoryDetails.this, resultType).icon);
            result_type_tv.setText(QrTypeHelper.getTypeInfo(HistoryDetails.this, resultType).label);
            date_tv.setText(scanRecord.date);
            // Both the date view and the time view show the same stored date string.
            time_text.setText(scanRecord.date);
            // Reads back the label just set on result_type_tv, so the genre and type texts always
            // match.
            genre_text.setText(result_type_tv.getText().toString());
            size_text.setText(scanRecord.size);
            format_text.setText(scanRecord.format);
        } else { //Generated Results History
            setContentView(R.layout.generate_results_history);
            // The generated layout requests storage permission through the base activity before
            // loading its views.
            requestStoragePermission();

            native_container = findViewById(R.id.native_container);
            admob_native_container = findViewById(R.id.admob_native_container);
            new NativeAdLoader(HistoryDetails.this).loadNativeAd(native_container, admob_native_container, -1);

            Button open_btn = findViewById(R.id.btn_open);
            main_qr_bg = findViewById(R.id.main_qr_bg);
            ImageView back_btn = findViewById(R.id.close);
            TextView result_text = findViewById(R.id.result_tv);
            ImageView share = findViewById(R.id.btn_share);
            ImageView copy = findViewById(R.id.btn_copy);
            // This layout uses the id delete_btn rather than btn_delete, and the button is made
            // visible explicitly.
            Button delete = findViewById(R.id.delete_btn);
            delete.setVisibility(View.VISIBLE);
            delete.setOnClickListener(new GenerateDeleteClickListener(HistoryDetails.this));
            copy.setOnClickListener(new GenerateCopyClickListener(HistoryDetails.this));
            ImageView mPro = findViewById(R.id.pro);

            mPro.setOnClickListener(new GenerateProClickListener(HistoryDetails.this));

            if (AdConfig.isPremium) {
                mPro.setVisibility(View.GONE);
            }

            ImageView type_iv = findViewById(R.id.qr_type_iv);
            TextView result_type_tv = findViewById(R.id.qr_type_tv);
            // Set before the icon and label lookups further down, as in the scan branch.
            resultType = scanRecord.type;


            open_btn.setOnClickListener(new GenerateOpenClickListener(HistoryDetails.this));
            back_btn.setOnClickListener(new GenerateCloseClickListener(HistoryDetails.this));
            share.setOnClickListener(new GenerateShareClickListener(HistoryDetails.this));

            type_iv.setImageDrawable(QrTypeHelper.getTypeInfo(HistoryDetails.this, resultType).icon);
            result_type_tv.setText(QrTypeHelper.getTypeInfo(HistoryDetails.this, resultType).label);

            // A scrolling movement method lets long values scroll inside the text view.
            result_text.setMovementMethod(new ScrollingMovementMethod());
            result_text.setText(scanRecord.value);
            // The image column holds a URI string, which is parsed and loaded straight into
            // main_qr_bg.
            Uri imgUri = Uri.parse(scanRecord.image);
            main_qr_bg.setImageURI(imgUri);
        }

        // Logged after either layout has been set up.
        logEvent("Clicked on History Item");
    }
}
