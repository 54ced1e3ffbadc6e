/*
 * Supplies the shared setup and flows for the withdraw-request screens. Subclasses fill context,
 * progressDialog, displayMessage, sessionManager and rlRoot in their own onCreate, because nearly
 * every method here reads them. A reason dialog collects two texts and up to three photos. Each
 * photo button runs a permission check and then a gallery chooser, and compressImage shrinks the
 * result into one of three slots. Submitting sends one multipart POST through Volley with the
 * texts, the chosen status and any photos, and on success calls getWithdrawRequest, which
 * subclasses override to reload their list.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.Volley;
import com.google.android.material.snackbar.Snackbar;
import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.DisplayMessage;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;
import com.zaltalio.onlinegamesubadminwithdraw.utils.VolleyMultipartRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Base for the app's activities; locks every screen to portrait. It also holds what the pending
 * and completed lists share: the reason dialog with its gallery photos and the single update.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Set by each subclass's onCreate. showFileChooser, the dialog builder and updateRequest all
     * read it, so it must be set before any of them run.
     */
    Context context;
    /**
     * Shown when updateRequest starts. It is dismissed in every response, error and parse-failure
     * branch.
     */
    ProgressDialog progressDialog;
    DisplayMessage displayMessage;
    SessionManager sessionManager;
    RelativeLayout rlRoot;

    /**
     * Becomes true after the server accepts an update. Nothing in this class reads it back or
     * resets it.
     */
    boolean any_change = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks every subclass screen to portrait. Subclasses call super.onCreate first, so this
        // runs before their layouts are set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
    }

    /**
     * Reloads the screen's list; updateRequest calls it after a successful update.
     */
    void getWithdrawRequest() {
    }

    /**
     * Entry point for each photo button. If read-storage permission is already granted it opens
     * the chooser at once; otherwise it starts the request flow, and a grant there also ends in
     * showFileChooser.
     */
    void checkPermissions() {
        int permissionState = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (permissionState != PackageManager.PERMISSION_GRANTED) {
            Log.e("Permission Message", "Storage permissions has not been granted. Requesting permissions.");
            requestStoragePermissions();
        } else {
            Log.e("Permission Message", "Storage permissions have already been granted. Displaying storage details.");
            showFileChooser();
        }
    }

    private void requestStoragePermissions() {
        // True when the user has denied the permission before. In that case a snackbar explains
        // why it is needed, and the request goes out only when the user taps OK; the indefinite
        // length keeps the snackbar up until then.
        boolean provideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (provideRationale) {
            Log.e("Permission Message", "Displaying Storage permission rationale to provide additional context.");
            Snackbar.make(findViewById(R.id.rlRoot), "Storage permission is required for upload image", Snackbar.LENGTH_INDEFINITE).setAction("OK", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ActivityCompat.requestPermissions(BaseActivity.this, PERMISSIONS_STORAGE, 100);
                }
            }).show();
        } else {
            // Request code 100 ties the answer to onRequestPermissionsResult below.
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, 100);
        }
    }

    /**
     * The single permission asked for in both request paths.
     */
    private static String[] PERMISSIONS_STORAGE = {android.Manifest.permission.READ_EXTERNAL_STORAGE};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only code 100 is handled here. Any other code is passed to the superclass.
        if (requestCode == 100) {
            Log.e("Permission Message", "Received response for storage permissions request.");
            // A grant continues straight to the chooser, so the user does not need to tap the
            // photo button again; image_no still holds the slot chosen before the prompt.
            if (verifyPermissions(grantResults)) {
                displayMessage.displaySnackBarLong(rlRoot, "Get permissions");
                showFileChooser();
            } else {
                displayMessage.displaySnackBarLong(rlRoot, "Not get permissions");
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean verifyPermissions(int[] grantResults) {
        // Android passes an empty array when the request is cancelled. That counts as not granted,
        // rather than letting the loop below pass with nothing to check.
        if (grantResults.length < 1) {
            return false;
        }
        // Every entry must be granted; a single denial fails the whole check.
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    //----------------For getting image from gallery-------------------------------------

    String img_path = "";

    /**
     * Builds a chooser over every app that can pick from external images. It makes one copy of the
     * pick intent per app, uses the last copy as the chooser's base and offers the rest as extra
     * initial choices. Request code 200 routes the pick to onActivityResult.
     */
    private void showFileChooser() {
        Intent chooserIntent = null;

        List<Intent> intentList = new ArrayList<>();
        Intent pickPhotoIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intentList = addIntentsToList(context, intentList, pickPhotoIntent);

        if (intentList.size() > 0) {
            // remove takes the last intent out of the list, so it is not listed a second time
            // among EXTRA_INITIAL_INTENTS; with only one app the extras array is empty.
            chooserIntent = Intent.createChooser(intentList.remove(intentList.size() - 1), "Select Photo");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentList.toArray(new Parcelable[]{}));
        }

        // If no app can pick an image, chooserIntent stays null and nothing opens.
        if (chooserIntent != null)
            startActivityForResult(chooserIntent, 200);
    }

    /**
     * Appends to and returns the same list it was given, adding one copy of the intent per
     * resolving activity. Each copy is pinned to its package with setPackage so the chooser
     * launches that app directly; two activities from one package give two copies.
     */
    private static List<Intent> addIntentsToList(Context context, List<Intent> list, Intent intent) {
        List<ResolveInfo> resInfo = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo resolveInfo : resInfo) {
            String packageName = resolveInfo.activityInfo.packageName;
            Intent targetedIntent = new Intent(intent);
            targetedIntent.setPackage(packageName);
            list.add(targetedIntent);
        }
        return list;
    }

    /**
     * The last picked image URI; only onActivityResult writes it.
     */
    Uri selectedImageUri = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 200 is the code showFileChooser used; any other result is handled only by super.
        if (requestCode == 200) {
            if (resultCode == RESULT_OK) {
                // MediaStore's DATA column yields a file path, which compressImage needs because
                // it decodes with BitmapFactory.decodeFile.
                selectedImageUri = data.getData();
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                Cursor cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);
                // If the query returns no cursor, img_path keeps its previous value and that path
                // is decoded instead.
                if (cursor != null) {
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    img_path = cursor.getString(columnIndex);
                }

                // image_no picks the slot. "1" and "2" fill their own slots, and any other value,
                // including "3", fills slot 3. Each slot keeps its bitmap for upload and also
                // shows it as a preview.
                if (image_no.equals("1")) {
                    photo1 = compressImage();
                    imgPhoto1.setImageBitmap(photo1);
                } else if (image_no.equals("2")) {
                    photo2 = compressImage();
                    imgPhoto2.setImageBitmap(photo2);
                } else {
                    photo3 = compressImage();
                    imgPhoto3.setImageBitmap(photo3);
                }
            }
        }
    }

    /**
     * Which slot the next picked photo fills; the select buttons set it just before calling
     * checkPermissions.
     */
    String image_no = "";
    /**
     * Shrunk photos waiting to be uploaded. Null slots are left out of the request, and
     * showReasonDialog clears all three.
     */
    Bitmap photo1 = null, photo2 = null, photo3 = null;

    /**
     * Decodes img_path at a reduced size, fits it into a 612 x 816 box while keeping its aspect
     * ratio, then applies any EXIF rotation.
     */
    private Bitmap compressImage() {
        Bitmap scaledBitmap = null;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, this first decode only reads the size into options.outWidth
        // and outHeight and returns no pixels.
        options.inJustDecodeBounds = true;
        Bitmap bmp = BitmapFactory.decodeFile(img_path, options);

        int actualHeight = options.outHeight;
        int actualWidth = options.outWidth;
        float maxHeight = 816.0f;
        float maxWidth = 612.0f;
        float imgRatio = (float) actualWidth / actualHeight;
        float maxRatio = maxWidth / maxHeight;

        // Images already within the box keep their size; otherwise the side that overflows more is
        // clamped. For 4000 x 3000, imgRatio 1.33 exceeds 0.75, so the scale is 612 / 4000 = 0.153
        // and the target becomes 612 x 459. For 3000 x 5000, 0.6 is under 0.75, which gives 489 x
        // 816. A ratio of exactly 0.75 gives 612 x 816.
        if (actualHeight > maxHeight || actualWidth > maxWidth) {
            if (imgRatio < maxRatio) {
                imgRatio = maxHeight / actualHeight;
                actualWidth = (int) (imgRatio * actualWidth);
                actualHeight = (int) maxHeight;
            } else if (imgRatio > maxRatio) {
                imgRatio = maxWidth / actualWidth;
                actualHeight = (int) (imgRatio * actualHeight);
                actualWidth = (int) maxWidth;
            } else {
                actualHeight = (int) maxHeight;
                actualWidth = (int) maxWidth;
            }
        }

        int inSampleSize = 1;
        int height = options.outHeight;
        int width = options.outWidth;

        // The sample size is the smaller of the two rounded source-to-target ratios. For example,
        // 4000 x 3000 into 612 x 459 gives round(6.54) on both sides, so 7.
        if (height > actualHeight || width > actualWidth) {
            final int heightRatio = Math.round((float) height / (float) actualHeight);
            final int widthRatio = Math.round((float) width / (float) actualWidth);

            inSampleSize = heightRatio < widthRatio ? heightRatio : widthRatio;
        }

        float totalPixels = width * height;
        float totalReqPixelsCap = actualWidth * actualHeight * 2;

        // Raises the sample size until the sampled pixel count is at most twice the target's. In
        // the example, 12,000,000 / 49 ≈ 244,898 is already below 2 x 612 x 459 = 561,816, so 7
        // stands. For an image within the box the size stays 1.
        while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
            inSampleSize++;
        }

        // The decoder rounds this down to a power of two, so the decoded bitmap can be larger than
        // source / inSampleSize; the drawing step below scales whatever size comes out.
        options.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inInputShareable = true;
        // Gives the decoder a 16 KB scratch buffer.
        options.inTempStorage = new byte[16 * 1024];

        try {
            bmp = BitmapFactory.decodeFile(img_path, options);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }
        try {
            // A blank ARGB_8888 bitmap at exactly the computed target size, which the canvas below
            // draws into.
            scaledBitmap = Bitmap.createBitmap(actualWidth, actualHeight, Bitmap.Config.ARGB_8888);
        } catch (OutOfMemoryError exception) {
            exception.printStackTrace();
        }

        // After the full decode, outWidth and outHeight hold the decoded bitmap's size, so these
        // ratios stretch it to fill the target exactly. For example, a 1000 x 750 decode into 612
        // x 459 scales by 0.612 both ways.
        float ratioX = actualWidth / (float) options.outWidth;
        float ratioY = actualHeight / (float) options.outHeight;
        float middleX = actualWidth / 2.0f;
        float middleY = actualHeight / 2.0f;

        Matrix scaleMatrix = new Matrix();
        // The bitmap is drawn centred on the target's midpoint and scaled about that same point.
        // The centre therefore stays fixed, and the scaled image reaches the edges: 306 - 500 x
        // 0.612 = 0.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY);

        Canvas canvas = new Canvas(scaledBitmap);
        canvas.setMatrix(scaleMatrix);
        canvas.drawBitmap(bmp, middleX - bmp.getWidth() / 2, middleY - bmp.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));

        ExifInterface exif;
        try {
            exif = new ExifInterface(img_path);

            // The EXIF orientations ROTATE_90, ROTATE_180 and ROTATE_270 need the pixels rotating
            // by that many degrees to display upright. Any other value leaves the identity matrix,
            // so the image is not rotated.
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);
            Log.d("EXIF", "Exif: " + orientation);
            Matrix matrix = new Matrix();
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
                matrix.postRotate(90);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
                matrix.postRotate(180);
                Log.d("EXIF", "Exif: " + orientation);
            } else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
                matrix.postRotate(270);
                Log.d("EXIF", "Exif: " + orientation);
            }
            // This final copy applies the rotation, so a 90 or 270 degree turn swaps width and
            // height; for example, 612 x 459 becomes 459 x 612. Passing true smooths the resample.
            scaledBitmap = Bitmap.createBitmap(scaledBitmap, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight(), matrix, true);
        } catch (IOException e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    //-----------------show reason dialog--------------------------

    AlertDialog alertDialog;
    /**
     * These views are re-bound each time showReasonDialog inflates a fresh layout, so
     * onActivityResult writes previews into the dialog that is currently open.
     */
    AppCompatButton btnSelectPhoto1, btnSelectPhoto2, btnSelectPhoto3, btnSubmit, btnCancel;
    AppCompatEditText etUserReason, etAdminReason;
    AppCompatImageView imgPhoto1, imgPhoto2, imgPhoto3;
    /**
     * getParams reads these when the request body is built, so they must be filled before
     * updateRequest queues the request.
     */
    String user_reason, admin_reason;


    /**
     * Opens the reason dialog for one request. checkedId becomes the status_id that is sent,
     * req_id identifies the request, and pos is only forwarded to updateRequest.
     */
    public void showReasonDialog(final int checkedId, final int pos, final String req_id) {

        // Clears texts and photos left over from an earlier dialog so they are not sent with this
        // request.
        user_reason = "";
        admin_reason = "";
        photo1 = null;
        photo2 = null;
        photo3 = null;

        View view = getLayoutInflater().inflate(R.layout.dialog_reason, null);

        btnSubmit = view.findViewById(R.id.btnSubmit);
        btnCancel = view.findViewById(R.id.btnCancel);
        etUserReason = view.findViewById(R.id.etUserReason);
        etAdminReason = view.findViewById(R.id.etAdminReason);
        imgPhoto1 = view.findViewById(R.id.imgPhoto1);
        imgPhoto2 = view.findViewById(R.id.imgPhoto2);
        imgPhoto3 = view.findViewById(R.id.imgPhoto3);
        btnSelectPhoto1 = view.findViewById(R.id.btnSelectPhoto1);
        btnSelectPhoto2 = view.findViewById(R.id.btnSelectPhoto2);
        btnSelectPhoto3 = view.findViewById(R.id.btnSelectPhoto3);

        // Each select button records its slot and then starts the permission check; the picked
        // photo arrives later in onActivityResult.
        btnSelectPhoto1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_no = "1";
                checkPermissions();
            }
        });
        btnSelectPhoto2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_no = "2";
                checkPermissions();
            }
        });
        btnSelectPhoto3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                image_no = "3";
                checkPermissions();
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The texts are read at submit time, after the user has finished typing, and
                // stored in the fields that getParams reads.
                user_reason = etUserReason.getText().toString();
                admin_reason = etAdminReason.getText().toString();

                // For example, checkedId 3 is sent as status_id "3".
                String status_id = String.valueOf(checkedId);
                updateRequest(pos, req_id, status_id);

                // The dialog closes right away, while the progress dialog that updateRequest
                // showed stays up until the reply arrives.
                alertDialog.dismiss();
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });

        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setView(view);
        // Tapping outside or pressing back does not close the dialog; only Submit and Cancel do.
        builder.setCancelable(false);
        alertDialog = builder.create();

        alertDialog.show();
    }

    /**
     * Holds the queue made by the latest updateRequest call; the response handler clears this
     * queue's cache.
     */
    RequestQueue rQueue;

    /**
     * Sends the status change as a multipart POST, with text fields from getParams and up to three
     * JPEG photos from getByteData.
     */
    void updateRequest(final int pos, final String req_id, final String status_id) {
        progressDialog.show();
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(context, Request.Method.POST, "https://panel.example/onlinegamesubadminwithdraw3/withdrawRequestAction/", new Response.Listener<NetworkResponse>() {
            @Override
            public void onResponse(NetworkResponse response) {
                rQueue.getCache().clear();
                // The body is decoded with the platform default charset.
                String rslt = new String(response.data);
                Log.e("response", rslt);
                try {
                    // nextValue tells the two reply shapes apart. A JSON object carries a result
                    // field, while a bare number such as 100 parses as a number and goes to the
                    // else branch.
                    Object json = new JSONTokener(rslt).nextValue();
                    if (json instanceof JSONObject) {
                        JSONObject jobj = new JSONObject(rslt);
                        String success = jobj.getString("result");
                        // A result of "1" reloads the list through the subclass's
                        // getWithdrawRequest and records the change; any other value only shows an
                        // error.
                        if (success.equals("1")) {
                            getWithdrawRequest();
                            any_change = true;
                        } else {
                            displayMessage.displaySnackBarLong(rlRoot, "Something Went Wrong");
                        }
                    } else {
                        // Each of the plain codes 100, 200, 300, 400, 500 and 600 logs the user
                        // out; any other text shows a toast.
                        if (rslt.equals("100")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("200")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("300")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("400")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("500")) {
                            sessionManager.logoutUser();
                        } else if (rslt.equals("600")) {
                            sessionManager.logoutUser();
                        } else {
                            displayMessage.displayToastLong(context, "Something went wrong.");
                        }
                    }
                    // Reached on every path through the try that does not throw. The catch covers
                    // a missing result field or malformed JSON and also closes the progress
                    // dialog.
                    progressDialog.dismiss();
                } catch (JSONException e) {
                    e.printStackTrace();
                    displayMessage.displaySnackBarLong(rlRoot, "Something went wrong.");
                    progressDialog.dismiss();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures and error statuses land here with Volley's error message.
                displayMessage.displaySnackBarLong(rlRoot, error.getMessage());
                progressDialog.dismiss();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("type", "update_request");
                params.put("req_id", req_id);
                params.put("status_id", status_id);
                params.put("user_reason", user_reason);
                params.put("admin_reason", admin_reason);
                // Taken from the extra on the intent that started the current screen.
                params.put("withdrawl_from", getIntent().getStringExtra("withdrawl_from"));
                return params;
            }

            @Override
            protected Map<String, VolleyMultipartRequest.DataPart> getByteData() {
                Map<String, VolleyMultipartRequest.DataPart> params = new HashMap<>();
                // Photos that were not picked are left out. Each picked one is re-encoded as JPEG
                // at quality 80 and named with its slot and the current time in milliseconds, for
                // example photo1-<millis>.jpg.
                if (photo1 != null) {
                    ByteArrayOutputStream imagebyteArrayOutputStream1 = new ByteArrayOutputStream();
                    photo1.compress(Bitmap.CompressFormat.JPEG, 80, imagebyteArrayOutputStream1);
                    params.put("photo1", new VolleyMultipartRequest.DataPart("photo1-" + System.currentTimeMillis() + ".jpg", imagebyteArrayOutputStream1.toByteArray()));
                }
                if (photo2 != null) {
                    ByteArrayOutputStream imagebyteArrayOutputStream2 = new ByteArrayOutputStream();
                    photo2.compress(Bitmap.CompressFormat.JPEG, 80, imagebyteArrayOutputStream2);
                    params.put("photo2", new VolleyMultipartRequest.DataPart("photo2-" + System.currentTimeMillis() + ".jpg", imagebyteArrayOutputStream2.toByteArray()));
                }
                if (photo3 != null) {
                    ByteArrayOutputStream imagebyteArrayOutputStream3 = new ByteArrayOutputStream();
                    photo3.compress(Bitmap.CompressFormat.JPEG, 80, imagebyteArrayOutputStream3);
                    params.put("photo3", new VolleyMultipartRequest.DataPart("photo3-" + System.currentTimeMillis() + ".jpg", imagebyteArrayOutputStream3.toByteArray()));
                }
                return params;
            }
        };
        // Sets an initial timeout of 0 with Volley's default retry count and backoff multiplier.
        volleyMultipartRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // A new queue is created for every update and stored in rQueue before the request is
        // added, so the response handler can reach it.
        rQueue = Volley.newRequestQueue(context);
        rQueue.add(volleyMultipartRequest);
    }
}
