/*
 * Robolectric tests that drive WithdrawRequestsPendingActivity against the panel server's data,
 * after each test signs in as admin "7". They cover the pending list and its filters, approval
 * with reasons and a gallery photo, a bulk status change, a failed reload, a sign-out and copying
 * bank details. openPending and submitFilter wait until the progress dialog is gone, so each
 * assertion sees the answer that was loaded. pickPhotoFromGallery fakes a gallery app and then
 * walks the permission, chooser and result steps in the order the activity asks for them.
 */
package com.zaltalio.onlinegamesubadminwithdraw.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.zaltalio.onlinegamesubadminwithdraw.R;
import com.zaltalio.onlinegamesubadminwithdraw.utils.SessionManager;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import server.PanelServer;

public class WithdrawRequestsPendingActivityTest extends AppTestSupport {

    /**
     * setup() runs create, start and resume, which starts the load. The list is only read once the
     * progress dialog has closed, because reading it sooner could see it before the answer
     * arrives.
     */
    static WithdrawRequestsPendingActivity openPending(Intent intent) throws InterruptedException {
        WithdrawRequestsPendingActivity pending = Robolectric.buildActivity(WithdrawRequestsPendingActivity.class, intent).setup().get();
        waitFor(() -> !pending.progressDialog.isShowing());
        return pending;
    }

    /**
     * These extras pick the win withdrawals and the list_pending type, which the server answers
     * with requests of status "0".
     */
    static WithdrawRequestsPendingActivity openPending() throws InterruptedException {
        return openPending(new Intent(app(), WithdrawRequestsPendingActivity.class).putExtra("withdrawl_from", "win").putExtra("type", "list_pending"));
    }

    /**
     * Clicks the filter's submit button and waits for the reload in the same way as openPending,
     * then checks how many rows are left.
     */
    static void submitFilter(WithdrawRequestsPendingActivity pending, int expectedRows) throws InterruptedException {
        pending.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !pending.progressDialog.isShowing());
        assertEquals(expectedRows, pending.withdrawRequestList.size());
    }

    @Test
    public void listsTodaysRequestsAfterThePaymentTypesAndFiltersThem() throws Exception {
        signIn("7");
        WithdrawRequestsPendingActivity pending = openPending();
        assertEquals(4, pending.spPaymentType.getAdapter().getCount());
        assertEquals(3, pending.withdrawRequestList.size());

        pending.etUserid.setText("501");
        pending.etMobile.setText("98765");
        submitFilter(pending, 2);

        // The spinner's selection handler sets payment_type, which is why the test waits for "9"
        // instead of reading the field at once; with it, only request "2" is left.
        pending.spPaymentType.setSelection(3);
        waitFor(() -> pending.payment_type.equals("9"));
        submitFilter(pending, 1);
        assertEquals("2", pending.withdrawRequestList.get(0).getId());

        pending.etUserid.setText("");
        pending.etMobile.setText("9876500003");
        pending.spPaymentType.setSelection(0);
        pending.etDate.performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so month 6 is July and the field is expected to read
        // 2026-07-28.
        datePicker.updateDate(2026, 6, 28);
        datePicker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> pending.etDate.getText().toString().equals("2026-07-28"));
        submitFilter(pending, 1);
        assertEquals("4", pending.withdrawRequestList.get(0).getId());
    }

    /** The device's gallery: answers the MediaStore row of the picked photo with its file. */
    public static class Gallery extends ContentProvider {
        /**
         * This field is static, so it is shared by every instance; pickPhotoFromGallery sets it
         * before the provider is set up, and it stays set until the next pick.
         */
        static String path;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // query ignores the URI, selection and sort order. It returns one row holding only
            // path, and MatrixCursor.addRow throws unless the projection has exactly one column.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "image/jpeg";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    /** A 1000x600 landscape photo, red on the left and blue on the right, taken turned (EXIF 6). */
    static void pickPhotoFromGallery(BaseActivity activity) throws Exception {
        // The bitmap is filled blue and then, with the canvas clipped to x 0..500, painted red, so
        // the left half is red and the right half blue.
        Bitmap bitmap = Bitmap.createBitmap(1000, 600, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.BLUE);
        Canvas canvas = new Canvas(bitmap);
        canvas.clipRect(0, 0, 500, 600);
        canvas.drawColor(Color.RED);
        File file = new File(activity.getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 95, out);
        }
        // EXIF orientation 6 means the picture must be turned 90 degrees clockwise to stand
        // upright, which brings the red left half to the top.
        ExifInterface exif = new ExifInterface(file.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        // The path is set before the provider is registered under the "media" authority, so
        // MediaStore image URIs are answered with this file.
        Gallery.path = file.getPath();
        Robolectric.setupContentProvider(Gallery.class, "media");

        ResolveInfo gallery = new ResolveInfo();
        gallery.activityInfo = new ActivityInfo();
        gallery.activityInfo.packageName = "gallery";
        gallery.activityInfo.name = "gallery.Pick";
        // Registers an app that answers ACTION_PICK on the external images URI, so a lookup for a
        // picker on this device finds one.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);

        activity.btnSelectPhoto1.performClick();
        // The click only asks for storage permission, with request code 100. The test grants it on
        // the shadow application and then calls the result callback itself.
        assertEquals(100, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        activity.onRequestPermissionsResult(100, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(200, chooser.requestCode);
        // The chooser was started with request code 200. The reply is RESULT_OK with image row 1,
        // which the Gallery provider resolves to the saved JPEG.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1")));
    }

    @Test
    public void approvesOneRequestWithReasonsAndAGalleryPhotoThenTheDashboardReloads() throws Exception {
        signIn("7");
        HomeActivity home = HomeActivityTest.openHome();
        home.findViewById(R.id.btnWinWithdrawRequestPendingToday).performClick();
        // Opening the list through the home button's started intent gives the activity the extras
        // the dashboard sends, and ties its result back to home.
        ShadowActivity.IntentForResult opened = shadowOf(home).getNextStartedActivityForResult();
        WithdrawRequestsPendingActivity pending = openPending(opened.intent);

        // Tapping Approve on the first row opens the form whose reason fields and photo button are
        // filled next.
        row(pending.rvWithdrawRequest, 0).findViewById(R.id.llApprove).performClick();
        pending.etUserReason.setText("Paid to your wallet.");
        pending.etAdminReason.setText("Checked the wallet id.");
        pickPhotoFromGallery(pending);
        pending.btnSubmit.performClick();
        // After the approval the list reloads, so the three pending rows drop to two.
        waitFor(() -> pending.withdrawRequestList.size() == 2);

        assertEquals("1", server.request("1").getString("status"));
        assertEquals("Paid to your wallet.", server.request("1").getString("user_reason"));
        assertEquals("Checked the wallet id.", server.request("1").getString("admin_reason"));
        // compressImage fits 1000x600 into 612x816 (612x367) and turns it upright: red comes on top.
        byte[] upload = server.photo(server.request("1").getString("photo1"));
        Bitmap uploaded = BitmapFactory.decodeByteArray(upload, 0, upload.length);
        // The 612x367 picture turned a quarter turn is 367 wide and 612 high. Column 183 is its
        // middle, and rows 100 and 500 lie well inside the top and bottom halves, away from the
        // JPEG blur at the seam.
        assertEquals(367, uploaded.getWidth());
        assertEquals(612, uploaded.getHeight());
        assertTrue(Color.red(uploaded.getPixel(183, 100)) > 200 && Color.blue(uploaded.getPixel(183, 100)) < 50);
        assertTrue(Color.blue(uploaded.getPixel(183, 500)) > 200 && Color.red(uploaded.getPixel(183, 500)) < 50);

        // Going back sets RESULT_OK. Robolectric does not pass results between activities, so the
        // test hands this result to home itself.
        pending.onBackPressed();
        assertEquals(Activity.RESULT_OK, shadowOf(pending).getResultCode());
        shadowOf(home).receiveResult(opened.intent, shadowOf(pending).getResultCode(), shadowOf(pending).getResultIntent());
        // Home reloads its counts when it gets the result, so the test waits for the approve line
        // before reading the pending line.
        waitFor(() -> home.txtWinWithdrawRequestApproveToday.getText().toString().equals("2 (\u20B9 1200)"));
        assertEquals("2 (\u20B9 1300)", home.txtWinWithdrawRequestPendingToday.getText().toString());
    }

    @Test
    public void bulkUpdatesTheTickedRequestsAndAsksForOneWhenNoneIsTicked() throws Exception {
        signIn("7");
        WithdrawRequestsPendingActivity pending = openPending();
        // With no box ticked, the update button only shows the prompt and sends nothing.
        pending.findViewById(R.id.btnUpdateStatus).performClick();
        waitFor(() -> texts(pending).contains("Select atleast one request"));

        // Rows 0 and 2 hold requests "1" and "3", which the checks below expect to change, while
        // request "2" in row 1 stays pending.
        row(pending.rvWithdrawRequest, 0).findViewById(R.id.cbRequest).performClick();
        row(pending.rvWithdrawRequest, 2).findViewById(R.id.cbRequest).performClick();
        pending.spStatus.setSelection(1);
        // Spinner position 1 gives status "2", which the server lists as rejected.
        waitFor(() -> "2".equals(pending.selected_status));
        pending.findViewById(R.id.btnUpdateStatus).performClick();
        pending.etUserReason.setText("Details do not match.");
        pending.btnSubmit.performClick();
        // Submitting the reason form rejects both ticked requests, so one row is left after the
        // reload.
        waitFor(() -> pending.withdrawRequestList.size() == 1);

        for (String id : new String[]{"1", "3"}) {
            assertEquals("2", server.request(id).getString("status"));
            assertEquals("Details do not match.", server.request(id).getString("user_reason"));
        }
        assertEquals("0", server.request("2").getString("status"));
    }

    @Test
    public void aFailedReloadLeavesNoStaleRowsAndATapOnAGoingRowDoesNothing() throws Exception {
        signIn("7");
        WithdrawRequestsPendingActivity pending = openPending();
        // The filter's submit button triggers the reload, and llApprove and cbRequest are the
        // row's tap targets that must do nothing once the row is gone.
        reloadFailsWhileARowIsTapped(pending, pending.rvWithdrawRequest, () -> pending.findViewById(R.id.btnSubmit).performClick(), R.id.llApprove, R.id.cbRequest);
    }

    @Test
    public void aBareCodeToAnUpdateSignsOut() throws Exception {
        signIn("7");
        WithdrawRequestsPendingActivity pending = openPending();
        // Replacing every "id": "7" in the data removes admin 7, so the server answers the next
        // update with the bare code "200" instead of JSON.
        PanelServer.start(data().replace("\"id\": \"7\"", "\"id\": \"8\""));
        row(pending.rvWithdrawRequest, 0).findViewById(R.id.llReject).performClick();
        pending.btnSubmit.performClick();
        // On that code the activity ends the session and starts sign-in on a cleared task.
        waitFor(() -> !new SessionManager(app()).isLoggedIn());
        HomeActivityTest.assertSignInOnAClearedTask(shadowOf(pending).getNextStartedActivity());
    }

    @Test
    public void copiesMobileAccountNumberAndIfscCodeOfARow() throws Exception {
        signIn("7");
        WithdrawRequestsPendingActivity pending = openPending();
        // Row 1 is the request with bank details; each copy icon must put its own value on the
        // clipboard, checked in the order of the arrays.
        View bankRow = row(pending.rvWithdrawRequest, 1);
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        int[] icons = {R.id.imgCopyMobileNumber, R.id.imgCopyAccountNumber, R.id.imgCopyIfscCode};
        String[] copied = {"9876500001", "001234567890", "SBIN0001234"};
        for (int i = 0; i < icons.length; i++) {
            bankRow.findViewById(icons[i]).performClick();
            assertEquals(copied[i], clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        }
    }
}
