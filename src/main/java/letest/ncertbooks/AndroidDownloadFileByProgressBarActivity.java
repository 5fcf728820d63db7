/*
 * Downloads one book PDF into a fixed folder on external storage and opens it, either in the
 * bundled PDF viewer or in another app through a content URI. onCreate reads the extras and binds
 * the views, then either asks for storage permission or goes straight to resumeFromStorage; a
 * granted permission result also leads there. resumeFromStorage opens the file if it already
 * exists; otherwise initUI builds the download URL and waits for a tap, or starts at once when
 * auto download is set. startDownload writes the bytes on a background thread and posts
 * percentages to the main thread, and its callback opens the file, which records it as downloaded.
 */
package letest.ncertbooks;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import com.helper.task.TaskRunner;
import com.pdfviewer.PDFViewer;
import com.pdfviewer.util.PDFFileUtil;
import com.pdfviewer.util.PdfUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.List;
import java.util.concurrent.Callable;

import database.AppDatabase;
import letest.ncertbooks.utils.AppNetworkStatus;
import letest.ncertbooks.utils.CheckForSDCard;
import letest.ncertbooks.utils.SupportUtil;
import letest.ncertbooks.utils.pref.AppPreferences;
import telangana.board.textbooks.R;

public class AndroidDownloadFileByProgressBarActivity extends BaseActivity {

    /**
     * progressButton is the tap target shown before a download, and downloadLayout holds the
     * percentage text shown while one runs.
     */
    LinearLayout progressButton, downloadLayout;
    TextView percentageText;
    /**
     * Set only on the background thread in startDownload. If no SD card is reported it stays null,
     * the exists call throws, and the catch turns that into a failed download.
     */
    File storageDir = null;
    File downloadFile = null;
    /**
     * Used as the file name on disk and as the last segment of a built URL. readIntentExtras
     * finishes the screen when it is empty.
     */
    String imageName = "";
    int bookId = 0;
    private String subCategoryTitle;
    private String title;
    private String fileUrl = "";
    private String tagDownload;
    private boolean autoDownload;
    /**
     * true opens the in-app viewer. readIntentExtras replaces the default with false when the
     * extra is absent.
     */
    Boolean isAdvanced = true;
    /**
     * Tied to the main looper so updateProgress can touch the TextView from the download thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private void resumeFromStorage() {
        // This is the same path startDownload writes to, so a file left from an earlier visit
        // opens without a new download.
        String toFilePath = Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS/" + imageName;
        if (new File(toFilePath).exists()) {
            try {
                // A failure here is only logged and initUI is not run, so no download button is
                // wired up.
                openDownloadedFile();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            initUI();
        }
    }

    /**
     * Canonical paths resolve ".." and symbolic links, so a name like "../x.pdf" lands outside and
     * fails the prefix test. The appended separator stops a sibling such as "/a/dir2/f" from
     * matching the base "/a/dir/".
     */
    private boolean isInsideDirectory(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(base);
    }

    private void startDownloadIfOnline() {
        if (AppNetworkStatus.getInstance(this).isOnline())
            startDownload(fileUrl);
        else
            SupportUtil.customToast(this, "Check Internet connection to Download Files");
    }

    /**
     * Grants read and write on the URI to each package whose activity matches the intent, so
     * whichever viewer the user picks can open it.
     */
    private void grantUriPermissionToApps(Context context, Intent intent, Uri fileUri) {
        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Shown when no app can handle the PDF intent. OK sends the user to get a PDF reader, and
     * Cancel shows the download button again.
     */
    private void showDownloadErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, com.mcq.R.style.DialogTheme);
        builder.setTitle(getString(R.string.dialog_title));
        builder.setMessage(getString(com.config.R.string.dialog_message));
        builder.setPositiveButton(getString(android.R.string.ok), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                SupportUtil.downloadPdfReader(AndroidDownloadFileByProgressBarActivity.this);
            }
        });

        builder.setNegativeButton(getString(android.R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                setProgressVisible(false);
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void initUI() {
        SupportUtil.loadNativeAd(this, findViewById(R.id.rl_native_ads), false, com.mcq.R.layout.native_pager_ad_app_install);
        setProgressVisible(false);
        // A URL passed in the extras wins. Only when it is empty is one built from the stored base
        // URL, the book id and the file name, e.g. base + "download-pdf/12/book.pdf" for book 12.
        if (TextUtils.isEmpty(fileUrl)) {
            fileUrl = AppPreferences.getBaseUrl(App.getAppContext()) + "download-pdf/" + bookId + "/" + imageName;
        }
        progressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startDownloadIfOnline();
            }
        });

        // Starts without waiting for a tap; when offline this only shows the toast.
        if (autoDownload) {
            startDownloadIfOnline();
        }
    }

    protected void requestStoragePermissions() {
        // Request code 200 must match the case handled in onRequestPermissionsResult.
        requestPermissions(new String[]{
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,},
                200
        );
    }

    /**
     * status true hides the download button and false shows it.
     */
    void setProgressVisible(Boolean status) {
        if (status) {
            progressButton.setVisibility(View.GONE);
        } else {
            progressButton.setVisibility(View.VISIBLE);
        }
    }

    void openDownloadedFile() throws Exception {
        String toFilePath = Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS/" + imageName;
        File toFile = new File(toFilePath);
        File baseDir = new File(Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS");
        // Does nothing when the file is missing or resolves outside the downloads folder, so no
        // file elsewhere is opened.
        if (toFile.exists() && isInsideDirectory(baseDir, toFile)) {

            // The record is written on each successful open, including files found from an earlier
            // visit.
            saveDownloadRecord();
            if (isAdvanced) {
                PDFViewer.openPdfViewerActivity(this, bookId,subCategoryTitle,title,PdfUtil.getUriForFile(this, toFile));
            } else {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The authority is the package name plus a string resource suffix. It must match
                // the FileProvider declared for the app, or getUriForFile throws.
                Uri fileURI = FileProvider.getUriForFile(AndroidDownloadFileByProgressBarActivity.this, "telangana.board.textbooks" + getString(com.mcq.R.string.file_provider), toFile);
                intent.setDataAndType(fileURI, "application/pdf");
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                grantUriPermissionToApps(this, intent, fileURI);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                try {
                    if (isAdvanced) {
                        Uri fileSchemeUri = Uri.fromFile(toFile);
                        if (fileSchemeUri != null && !TextUtils.isEmpty(fileSchemeUri.toString())) {
                            intent.setAction(Intent.ACTION_VIEW);
                            intent.setData(fileSchemeUri);
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        startActivity(intent);
                    }
                    this.finish();
                } catch (ActivityNotFoundException e) {
                    showDownloadErrorDialog();
                    Toast.makeText(this, "No Application Available to View PDF", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Only imageUrls[0] is used. The transfer runs on TaskRunner's background thread, and the
     * callback opens the file afterwards, or after a failure tells the user and offers the
     * download again.
     */
    public void startDownload(String... imageUrls) {
        // The button is hidden before the background work starts, so a second tap cannot start
        // another download while this one runs.
        progressButton.setVisibility(View.GONE);
        downloadLayout.setVisibility(View.VISIBLE);


        TaskRunner.getInstance().executeAsync(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                boolean downloaded = false;
                File target = null;
                try {
                    CheckForSDCard checkForSDCard = new CheckForSDCard();
                    if (checkForSDCard.isSDCardPresent()) {
                        storageDir = new File(Environment.getExternalStorageDirectory() + "/NCERTBOOKS_DOWNLOADS");
                    }


                    // mkdir creates only the last directory level. A failure is only logged, and
                    // the later createNewFile then throws into the catch.
                    if (!storageDir.exists()) {
                        if (!storageDir.mkdir()) {
                            Log.e("Download Task", "Fail to create apkStorage.mkdir");
                        }
                    }

                    downloadFile = new File(storageDir, imageName);
                    // Checked before any file is created, so a name that escapes the folder ends
                    // as a failed download with nothing written.
                    if (!isInsideDirectory(storageDir, downloadFile)) {
                        throw new IOException("Invalid file name: " + imageName);
                    }
                    // target is set only after the check, so the catch can delete nothing outside
                    // the folder.
                    target = downloadFile;
                    if (!downloadFile.exists()) {
                        downloadFile.createNewFile();
                        Log.e("Download Task", "File Created");
                    }

                    URL url = new URL(imageUrls[0]);
                    URLConnection connection = url.openConnection();
                    connection.connect();

                    // getContentLength gives -1 when the server sends no length or the length
                    // exceeds the int range.
                    int lenghtOfFile = connection.getContentLength();
                    Log.d("File Download", "Lenght of file: " + lenghtOfFile);

                    try (InputStream input = new BufferedInputStream(connection.getInputStream());
                         OutputStream output = new FileOutputStream(downloadFile)) {
                        // A 1 KB buffer. A read may return fewer bytes, so write uses count rather
                        // than data.length.
                        byte[] data = new byte[1024];

                        long downloadTotal = 0;

                        int count;
                        while ((count = input.read(data)) != -1) {
                            downloadTotal += count;
                            // downloadTotal is a long, so multiplying by 100 cannot overflow an int on
                            // files over about 21 MB. Example: 512000 bytes of 1024000 gives "50". An
                            // unknown length (-1) shows no percentage.
                            if (lenghtOfFile > 0) {
                                updateProgress("" + (int) ((downloadTotal * 100) / lenghtOfFile));
                            }
                            output.write(data, 0, count);
                        }

                        output.flush();
                    }
                    // Set only after try-with-resources has closed both streams, so true means the
                    // whole body was written.
                    downloaded = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    // A broken or partial file is removed, so a later visit does not open it as
                    // downloaded.
                    if (target != null) {
                        target.delete();
                    }
                }

                // This runs after the catch, so the download count is incremented whether the
                // transfer succeeded or failed.
                if (App.getInstance() != null) {
                    AppDatabase database = App.getInstance().getDatabase();
                    if (database != null) {
                        database.callDBFunction(new Callable<Void>() {
                            @Override
                            public Void call() throws Exception {
                                database.incrementDownloadCount(bookId);
                                return null;
                            }
                        });
                    }
                }
                return downloaded;
            }
        }, new TaskRunner.Callback<Boolean>() {
            @Override
            public void onComplete(Boolean downloaded) {
                // Boolean.TRUE.equals also treats a null result as a failure.
                if (!Boolean.TRUE.equals(downloaded)) {
                    downloadLayout.setVisibility(View.GONE);
                    setProgressVisible(false);
                    Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "Download failed, please try again", Toast.LENGTH_SHORT).show();
                    return;
                }
                try {
                    // If opening fails, the exception is only logged and the "download complete"
                    // toast still shows.
                    openDownloadedFile();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // true hides the download button once the book has downloaded.
                setProgressVisible(true);
                Toast.makeText(AndroidDownloadFileByProgressBarActivity.this, "download complete", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1000, RESULT_OK closes this screen and any other result sets up the
        // download UI again.
        if (requestCode == 1000) {
            if (resultCode == RESULT_OK) {
                finish();
            } else {
                initUI();
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maindownlaod);
        SupportUtil.initAds(findViewById(R.id.adViewtop), this);
        // The extras are read before the permission check because resumeFromStorage needs
        // imageName. A finish call inside only marks the activity as finishing, and the rest of
        // onCreate still runs.
        readIntentExtras();
        init();
        // Both branches end in resumeFromStorage; the permission branch reaches it through
        // onRequestPermissionsResult.
        if (PDFFileUtil.shouldAskPermissions(this)) {
            requestStoragePermissions();
        } else {
            resumeFromStorage();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_classes, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 0:
                break;
            case 200:
                // Only the first result, the read permission, is checked, and a denial closes the
                // screen.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    resumeFromStorage();
                } else {
                    finish();
                }
                break;
            default:
        }
    }


    public void readIntentExtras() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bookId = extras.getInt("bookid", 0);
            subCategoryTitle = extras.getString("title_sub_cat");
            title = extras.getString("title");
            imageName = extras.getString("imagename", "");
            fileUrl = extras.getString("file_url", "");
            isAdvanced = extras.getBoolean("isadvanced", false);
            autoDownload = extras.getBoolean("auto_download", false);
            // A missing book id or file name closes the screen. A missing tag also closes it,
            // after a toast.
            if (bookId == 0 || imageName == null || imageName.equals("")) {
                finish();
            }

            String tagDownload = extras.getString("tag_download", "");
            if (tagDownload.equals("")) {
                Toast.makeText(this, "Please send Tag", Toast.LENGTH_SHORT).show();
                finish();
            }
            this.tagDownload = tagDownload;
        } else {
            finish();
        }
    }

    @SuppressLint("SetTextI18n")
    protected void updateProgress(final String... progress) {
        try {
            if (mainHandler != null) {
                mainHandler.post(new Runnable() {
                    public void run() {
                        if (percentageText != null)
                            percentageText.setText(Integer.parseInt(progress[0]) + " % ");

                    }
                });
            }
        } catch (Exception ee) {
            ee.printStackTrace();
        }
    }

    /**
     * Runs the insert through callDBFunction with the book id, the tag chain and the default type.
     * It is skipped quietly when the app or database is null.
     */
    void saveDownloadRecord() {
        if (App.getInstance() != null) {
            AppDatabase database = App.getInstance().getDatabase();
            if (database != null) {
                database.callDBFunction(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        database.markDownloaded(bookId, tagDownload, AppDatabase.DEFAULT_TYPE);
                        return null;
                    }
                });
            }
        }
    }


    /**
     * Must run before initUI or startDownload, because both use these views.
     */
    void init() {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
            SupportUtil.actionBarColor(this, actionBar);
        }
        progressButton = findViewById(R.id.btnProgressBar);
        downloadLayout = findViewById(R.id.ll_download);
        percentageText = findViewById(R.id.tv_download_percentage);
    }

}
