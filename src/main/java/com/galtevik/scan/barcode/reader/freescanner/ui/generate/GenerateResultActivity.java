/*
 * Shows a QR code built from the text passed in the launching intent, and lets the user restyle,
 * share or save it. onCreate reads the "GenerateText" and "GenerateType" extras, encodes the text
 * with ZXing into a black-on-white bitmap, and turns its white pixels semi-transparent so the
 * chosen background shows through. onClick drives everything after that: it toggles the style
 * panel, swaps background drawables, shares a PNG snapshot of qrFrame through a FileProvider URI,
 * or writes that snapshot to external storage and records it in history. isStylePanelShown, which
 * onClick and onBackPressed share, decides whether Back closes the panel or leaves the screen.
 */
package com.galtevik.scan.barcode.reader.freescanner.ui.generate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.format.DateFormat;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.FileProvider;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.qrapp.base.core.main.lib.helper.GalleryRefresher;
import com.qrapp.base.core.main.lib.helper.NativeAdLoader;
import com.qrapp.base.core.main.lib.model.HistoryItem;
import com.qrapp.base.core.main.lib.ui.generate.ColorChangeListener;
import com.qrapp.base.core.main.lib.ui.generate.CopyClickListener;
import com.qrapp.base.core.main.lib.ui.generate.CloseStyleClickListener;
import com.qrapp.base.core.main.lib.ui.generate.ProClickListener;
import com.qrapp.base.core.main.lib.ui.generate.DelayedRunnable;
import com.qrapp.base.core.main.lib.util.AdConfig;
import com.qrapp.base.core.main.lib.util.QrTypeHelper;
import com.qrapp.base.core.main.lib.util.ResultRepository;
import com.qrapp.base.core.main.lib.util.AppSettings;

import com.galtevik.scan.barcode.reader.freescanner.BaseActivity;
import com.galtevik.scan.barcode.reader.freescanner.R;
import com.rtugeek.android.colorseekbar.ColorSeekBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Locale;

public class GenerateResultActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Raw text to encode, taken from the intent; it is also stored in history and shown in
     * resultText.
     */
    public String generatedText;
    public String qrType;
    /**
     * After onCreate both names usually point to the same semi-transparent bitmap, because
     * qrBitmap is replaced by the recolored copy whenever recoloring succeeds.
     */
    public Bitmap qrBitmap, recoloredBitmap;
    public ImageView generatedQrImage, copyButton;
    public ImageView mainQrBg;

    /**
     * Renders the view into a new ARGB_8888 bitmap of its current size, so the view must already
     * be laid out: a zero width or height makes Bitmap.createBitmap throw. The background drawable
     * (or plain white when there is none) is painted first, then view.draw paints the view on top,
     * so snapshots of qrFrame come out opaque.
     */
    public static Bitmap captureView(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Drawable drawable = view.getBackground();
        if (drawable != null) {
            drawable.draw(canvas);
        } else {
            canvas.drawColor(Color.WHITE);
        }
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Opaque black as the starting QR colour.
     */
    public int qrColor = 0xFF000000;
    public ImageView closeButton;
    public ImageView shareButton;

    public Button saveButton;

    public ImageView qrTypeIcon, bgImage1, bgImage2, bgImage3, bgImage4, bgImage5, bgImage6;

    public TextView qrTypeText, resultText, colorButton, backgroundButton;
    public Button styleButton;
    public AppSettings settings;

    public ConstraintLayout nativeContainer;
    public FrameLayout admobContainer;

    public ColorSeekBar colorSlider;
    public HorizontalScrollView backgroundsScroll;
    public LinearLayout stylish;
    public FrameLayout qrFrame;
    public ImageView closeStyleButton;
    /**
     * Set by the style button and cleared by Back, so a single Back press closes the style panel
     * instead of leaving the screen.
     */
    public boolean isStylePanelShown = false;

    @Override
    public void onBackPressed() {
        // First Back press with the panel open only restores the ad layout; the next one exits.
        if (isStylePanelShown) {
            // Hide the style panel and show the native ad container
            stylish.setVisibility(View.GONE);
            colorSlider.setVisibility(View.GONE);
            backgroundsScroll.setVisibility(View.GONE);
            nativeContainer.setVisibility(View.VISIBLE);

            isStylePanelShown = false;
        } else {
            exitHandler.exit();
        }
    }

    // Replaces every pixel of exactly colorToReplace with newColor
    public Bitmap recolorBitmap(Bitmap sourceBitmap, int colorToReplace, int newColor) {

        // A failed encode upstream yields null, and passing it through lets the caller keep its
        // current bitmap.
        if (sourceBitmap == null) {
            return null;
        }

        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        // One int per pixel in row-major order, so a 250x250 image needs a 62,500-element array.
        int[] pixels = new int[width * height];
        sourceBitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int i = 0; i < pixels.length; i++) {
            // Matches the full ARGB value exactly, so only pure white pixels change. Called with
            // Color.WHITE (0xFFFFFFFF) and 0x70FFFFFF, a white module becomes white with alpha
            // 0x70 (112 of 255), while black modules are left alone.
            if (pixels[i] == colorToReplace) {
                pixels[i] = newColor;
            }
        }

        // Builds a new bitmap with the source's config, so the source bitmap is never modified.
        Bitmap recoloredBitmap = Bitmap.createBitmap(width, height, sourceBitmap.getConfig());
        recoloredBitmap.setPixels(pixels, 0, width, 0, 0, width, height);

        return recoloredBitmap;
    }

    public String savedFilePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.generate_results);

        stylish = findViewById(R.id.stylish);
        copyButton = findViewById(R.id.btn_copy);
        // Click handlers that take the activity itself are wired once the views they may touch
        // have been looked up.
        copyButton.setOnClickListener(new CopyClickListener(GenerateResultActivity.this));
        qrFrame = findViewById(R.id.qr_frame);
        closeStyleButton = findViewById(R.id.close_style);
        closeStyleButton.setOnClickListener(new CloseStyleClickListener(GenerateResultActivity.this));
        colorSlider = findViewById(R.id.colorSlider);
        colorSlider.setOnColorChangeListener(new ColorChangeListener(GenerateResultActivity.this));

        // Asked for early because the save action later writes to external storage.
        requestStoragePermission();

        nativeContainer = findViewById(R.id.native_container);
        admobContainer = findViewById(R.id.admob_native_container);
        settings = AppSettings.getInstance(this);

        generatedText = getIntent().getStringExtra("GenerateText");
        qrType = getIntent().getStringExtra("GenerateType");

        generatedQrImage = findViewById(R.id.generated_qr);
        mainQrBg = findViewById(R.id.main_qr_bg);
        // Matches the first background choice, which bg_image1 restores.
        mainQrBg.setImageResource(R.drawable.corners_qr); // initial background
        closeButton = findViewById(R.id.close);
        resultText = findViewById(R.id.result_tv);
        shareButton = findViewById(R.id.btn_share);
        saveButton = findViewById(R.id.btn_save);
        qrTypeIcon = findViewById(R.id.qr_type_iv);
        qrTypeText = findViewById(R.id.qr_type_tv);
        styleButton = findViewById(R.id.style_btn);
        colorButton = findViewById(R.id.color_btn);
        backgroundsScroll = findViewById(R.id.backgrounds);
        backgroundButton = findViewById(R.id.background_btn);
        ImageView proButton;
        proButton = findViewById(R.id.pro);
        proButton.setOnClickListener(new ProClickListener(GenerateResultActivity.this));
        // Premium users never see the upgrade button.
        if (AdConfig.isPremium) {
            proButton.setVisibility(View.GONE);
        }
        bgImage1 = findViewById(R.id.bg_image1);
        bgImage2 = findViewById(R.id.bg_image2);
        bgImage3 = findViewById(R.id.bg_image3);
        bgImage4 = findViewById(R.id.bg_image4);
        bgImage5 = findViewById(R.id.bg_image5);
        bgImage6 = findViewById(R.id.bg_image6);

        closeButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        styleButton.setOnClickListener(this);
        colorButton.setOnClickListener(this);
        backgroundButton.setOnClickListener(this);
        backgroundsScroll.setOnClickListener(this);
        bgImage1.setOnClickListener(this);
        bgImage2.setOnClickListener(this);
        bgImage3.setOnClickListener(this);
        bgImage4.setOnClickListener(this);
        bgImage5.setOnClickListener(this);
        bgImage6.setOnClickListener(this);
        // Icon and label both come from the intent's type string.
        qrTypeIcon.setImageDrawable(QrTypeHelper.getTypeInfo(this, qrType).icon);
        qrTypeText.setText(QrTypeHelper.getTypeInfo(this, qrType).label);

        // Lets long generated text scroll inside the fixed-size result view.
        resultText.setMovementMethod(new ScrollingMovementMethod());

        resultText.setText(generatedText);

        // Encoding has to happen before recoloring, because recolorBitmap expects the pure white
        // pixels that generateQrCodeBitmap produces.
        qrBitmap = generateQrCodeBitmap(generatedText);
        recoloredBitmap = recolorBitmap(qrBitmap, Color.WHITE, 0x70FFFFFF);
        // When encoding failed, recoloredBitmap is null and qrBitmap stays as returned, so the
        // image view may receive null.
        if (recoloredBitmap != null) {
            qrBitmap = recoloredBitmap;
        }
        // Play sound if enabled
        if (settings.isSoundEnabled()) {
            // Full volume (100 is the ToneGenerator maximum) on the music stream, played for 150
            // ms.
            ToneGenerator toneGen = new ToneGenerator(AudioManager.STREAM_MUSIC, 100);
            toneGen.startTone(44, 150);
        }

        // Vibrate if enabled
        if (settings.isVibrationEnabled()) {
            vibrateDevice();
        }

        generatedQrImage.setImageBitmap(qrBitmap);
        // run() is called directly, so its work happens synchronously on the UI thread at the end
        // of onCreate.
        new DelayedRunnable(this).run();
    }

    private Bitmap generateQrCodeBitmap(String text) {
        Bitmap bitmap = null;
        try {
            // The 250x250 size is a hint to ZXing; the loop below sizes the pixels from the matrix
            // it actually returns.
            BitMatrix bitMatrix = new MultiFormatWriter().encode(text, BarcodeFormat.QR_CODE, 250, 250, null);
            // Logged only after encoding succeeds; a WriterException skips it.
            logItemSelection("Overall Generated QR");
            int width = bitMatrix.getWidth();
            int height = bitMatrix.getHeight();
            int[] pixels = new int[width * height];
            for (int y = 0; y < height; y++) {
                int offset = y * width;
                for (int x = 0; x < width; x++) {
                    // -1 is 0xFFFFFFFF, opaque white. It equals Color.WHITE, which is what
                    // recolorBitmap later matches.
                    pixels[offset + x] = bitMatrix.get(x, y) ? 0xFF000000 : -1;
                }
            }
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
        } catch (WriterException e) {
            // On failure the method returns null rather than throwing, and onCreate handles that
            // null.
            e.printStackTrace();
        }
        return bitmap;
    }

    public final String getCurrentTimestamp() {
        Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
        calendar.getTime();
        // In this pattern "MM" is the month, "mm" is minutes and "HH" is the 24-hour hour. For
        // example, 14:05 on 3 July 2024 formats as "03:07:2024 14:05:10".
        return DateFormat.format("dd:MM:yyyy HH:mm:ss", calendar).toString();
    }



    public final void saveResultToHistory() {
        HistoryItem historyItem;

        // Without a saved file the history entry stores an empty path instead of null.
        if (savedFilePath != null) {
            // Save with file path
            historyItem = new HistoryItem(0, qrType, generatedText, savedFilePath, "QR CODE", "Not Specified", getCurrentTimestamp(), "Generated", 1);
        } else {
            // Save without file path
            historyItem = new HistoryItem(0, qrType, generatedText, "", "QR CODE", "Not Specified", getCurrentTimestamp(), "Generated", 1);
        }

        // Save the result to history
        showToast(ResultRepository.getInstance(this).saveResult(historyItem));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.close) {
            exitHandler.exit();
        } else if (v.getId() == R.id.btn_share) {
            try {
                File imagesFolder = new File(getCacheDir(), "images");
                // mkdirs returns false when the folder already exists, so a logged false does not
                // by itself mean failure.
                Log.i("TAG", "shareImage: " + imagesFolder.mkdirs());
                // Each share overwrites the same cache file, images/image.png.
                FileOutputStream outputStream = new FileOutputStream(imagesFolder + "/image.png");
                Bitmap imageBitmap = captureView(qrFrame);
                // PNG is lossless, so the quality argument of 50 has no effect on the output.
                imageBitmap.compress(Bitmap.CompressFormat.PNG, 50, outputStream);
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The URI is built from the same path even if the write above threw. The authority
            // must match a FileProvider declared in the manifest whose paths cover cache/images,
            // or getUriForFile throws.
            File imagePath = new File(getCacheDir(), "images");
            File newFile = new File(imagePath, "image.png");
            Uri contentUri = FileProvider
                    .getUriForFile(this, getPackageName() + ".fileprovider", newFile);

            if (contentUri != null) {
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                // The receiving app gets temporary read access to the content URI through this
                // flag, without any storage permission.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.setDataAndType(contentUri, getContentResolver().getType(contentUri));
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                startActivity(Intent.createChooser(shareIntent, "Choose an app"));
            }
        } else if (v.getId() == R.id.btn_save) {
            // Files land in a "QR Scanner" folder at the root of external storage, named by the
            // current time in milliseconds, for example "QR Scanner/<millis>.png".
            String path = Environment.getExternalStorageDirectory() + "/QR Scanner/";
            File dir = new File(path);
            if (!dir.exists()) {
                boolean created = dir.mkdirs();
                // A first save that cannot create the folder writes nothing: it shows a toast and
                // asks for storage permission again.
                if (created) {
                    savedFilePath = path + System.currentTimeMillis() + ".png";
                    File file = new File(savedFilePath);
                    // History is written only after the image has been compressed into the stream.
                    // If opening the file throws, savedFilePath is already set but no history
                    // entry is saved.
                    try (FileOutputStream outputStream = new FileOutputStream(file)) {
                        Bitmap imageBitmap = captureView(qrFrame);
                        imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        saveResultToHistory();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } else {
                    // Handle directory creation failure
                    showToast(getString(R.string.failed_folder));
                    requestStoragePermission();
                }
            } else {
                // Directory already exists
                savedFilePath = path + System.currentTimeMillis() + ".png";
                File file = new File(savedFilePath);
                try (FileOutputStream outputStream = new FileOutputStream(file)) {
                    Bitmap imageBitmap = captureView(qrFrame);
                    imageBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                    saveResultToHistory();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Runs whichever way the save went, so the screen closes after every tap on Save.
            exitHandler.exit();
            GalleryRefresher.refresh(getApplicationContext());
        } else if (v.getId() == R.id.style_btn) {
            // Shows the style panel in place of the ad container. onBackPressed reverses this.
            nativeContainer.setVisibility(View.GONE);
            stylish.setVisibility(View.VISIBLE);
            isStylePanelShown = true;
        } else if (v.getId() == R.id.color_btn) {
            // Colour slider and background strip are mutually exclusive; each button shows one and
            // hides the other.
            colorSlider.setVisibility(View.VISIBLE);
            backgroundsScroll.setVisibility(View.GONE);
        } else if (v.getId() == R.id.background_btn) {
            colorSlider.setVisibility(View.GONE);
            backgroundsScroll.setVisibility(View.VISIBLE);
        } else if (v.getId() == R.id.bg_image1) {
            mainQrBg.setImageResource(R.drawable.corners_qr);
        } else if (v.getId() == R.id.bg_image2) {
            // Only this background also resets the QR image to the semi-transparent bitmap; the
            // other choices change the backdrop alone.
            mainQrBg.setImageResource(R.drawable.b1);
            // Show the recolored QR code bitmap
            generatedQrImage.setImageBitmap(recoloredBitmap);
        } else if (v.getId() == R.id.bg_image3) {
            mainQrBg.setImageResource(R.drawable.b2);
        } else if (v.getId() == R.id.bg_image4) {
            mainQrBg.setImageResource(R.drawable.b3);
        } else if (v.getId() == R.id.bg_image5) {
            mainQrBg.setImageResource(R.drawable.b4);
        } else if (v.getId() == R.id.bg_image6) {
            mainQrBg.setImageResource(R.drawable.b5);
        }
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Runs after onCreate has finished, so both ad containers are already found and the layout
        // is in place.
        NativeAdLoader loader = new NativeAdLoader(this);
        loader.loadNativeAd(nativeContainer, admobContainer, -1);
    }
}
