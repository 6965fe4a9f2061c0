/*
 * Collects a patient consultation request (name, phone, address, birthday, description and up to
 * three photos), checks it, and hands submission to ConsultAskSubmitTask. Photos come from the
 * camera (request 1010) or a picker (request 1020). Each photo is downsampled, turned upright,
 * saved as JPEG to one of three fixed slot files, shown in that slot's view and recorded in
 * patientPhotos, while the slotNEmpty flags track which slots are filled; the deletePhoto methods
 * undo this. When a user is logged in or auto-logging in, onCreate restores the form from per-user
 * shared preferences and onStop writes it back, so onStop depends on the prefs set in onCreate.
 * Many small listener classes take the activity and work on its package-visible fields.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.entity.LocationInfo;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Serves as the click listener for almost every view wired in onCreate, and onClick dispatches on
 * the view id.
 */
public class ConsultAskActivity extends Activity implements View.OnClickListener {
    /**
     * Coordinates from the location manager, filled only when no province and city were saved;
     * otherwise they stay 0.
     */
    double latitude = 0;
    double longitude = 0;
    /**
     * Restored from and saved to preferences under the key "sex", with 0 when absent.
     */
    int sex = 0;
    /**
     * Date the birthday picker opens on; onCreate sets year 1980, month 0 (January in Calendar's
     * zero-based numbering) and day 1.
     */
    private int birthYear;
    private int birthMonth;
    private int birthDay;
    /**
     * Read from the "consult" preferences under "docID", 0 when the key is absent.
     */
    long docId;
    /**
     * onCreate appends the user id, so each user's draft lives in its own preference file.
     */
    private String databaseName = "ConsultAskDatabase";
    /**
     * Cursor for an image picked through a content URI, kept in a field so the slot-filling code
     * can read its orientation column and then close it.
     */
    Cursor c;
    String ageText = "";
    Button submitButton;
    private ImageView addPhotoButton;
    EditText patientNameEdit;
    EditText phoneEdit;
    EditText addressEdit;
    EditText descriptionEdit;
    EditText birthdayEdit;
    TextView hintView;
    RelativeLayout photoContainer1;
    RelativeLayout photoContainer2;
    RelativeLayout photoContainer3;
    LinearLayout addPhotoHintLayout;
    LinearLayout photoListLayout;
    private ImageView photoView1;
    private ImageView photoView2;
    private ImageView photoView3;
    private ImageView deleteButton1;
    private ImageView deleteButton2;
    private ImageView deleteButton3;
    private ToggleButton toggleButton;
    Calendar birthDate;
    AlertDialog alertDialog;
    /**
     * Slot file paths that currently hold a photo; a path is added when its slot fills and removed
     * by the matching deletePhoto method.
     */
    ArrayList<String> patientPhotos = new ArrayList<String>();
    /**
     * Each slot has one fixed file on external storage, so filling a slot again overwrites the
     * file it had before.
     */
    public static final String image1Path = Environment.getExternalStorageDirectory().getPath()
            + "/Ask/ConsultaskImage/" + "consultaskImage1" + ".jpg";
    public static final String image2Path = Environment.getExternalStorageDirectory().getPath()
            + "/Ask/ConsultaskImage/" + "consultaskImage2" + ".jpg";
    public static final String image3Path = Environment.getExternalStorageDirectory().getPath()
            + "/Ask/ConsultaskImage/" + "consultaskImage3" + ".jpg";
    /**
     * Directory that contains the three slot files.
     */
    File imageDir = new File(Environment.getExternalStorageDirectory()
            .getPath() + "/Ask/ConsultaskImage/");
    /**
     * True while the slot holds no photo; a new photo goes into the first empty slot in the order
     * 1, 2, 3, and the add button opens the chooser only while at least one flag is true.
     */
    boolean slot1Empty = true;
    boolean slot2Empty = true;
    boolean slot3Empty = true;
    /**
     * Content of the photo chooser dialog, inflated once in onCreate; the two buttons below are
     * found inside it.
     */
    View pickImageDialogView;

    /**
     * Pick and capture buttons inside the chooser; onClick gives them dedicated listeners each
     * time the chooser is shown.
     */
    private Button dialogButton1;
    private Button dialogButton2;
    /**
     * The camera result branch reads this as the captured image file, so it must be set before
     * that result arrives.
     */
    File cameraFile;

    CharSequence descriptionText;
    int selectionStart;
    int selectionEnd;
    int descriptionLimit = 500;

    /**
     * True between onResume and onPause.
     */
    boolean isResumed = false;

    /**
     * Location parts; only province and city are persisted, the rest are filled only from the
     * location manager.
     */
    String province;
    String city;
    String district;
    String street;
    String community;

    private DatePickerDialog.OnDateSetListener dateSetListener = new ConsultAskDateSetListener(this);

    /**
     * Decodes in two passes: the first reads only the dimensions, the second decodes pixels with a
     * power-of-two sample size, which keeps large photos small in memory.
     */
    private static Bitmap decodeSampledBitmap(File imgFile) {
        Bitmap bitmap = null;
        // Decode image size
        try {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = true;
            FileInputStream fis = new FileInputStream(imgFile);
            BitmapFactory.decodeStream(fis, null, o);
            fis.close();

            // Images with both sides at most 100 px keep scale 1. Example: 4000x3000 gives
            // 1000/4000 = 0.25, log(0.25)/log(0.5) = 2, so scale = 2^2 = 4 and the result is about
            // 1000x750.
            int scale = 1;
            if (o.outHeight > 100 || o.outWidth > 100) {
                scale = (int) Math.pow(
                        2,
                        (int) Math.round(Math.log(1000
                                / (double) Math.max(o.outHeight, o.outWidth))
                                / Math.log(0.5)));
            }
            // Decode with inSampleSize
            BitmapFactory.Options o2 = new BitmapFactory.Options();
            // For a longest side under 1000 px the exponent goes negative, e.g. 500 px gives 2^-1
            // = 0.5, cast to 0; BitmapFactory treats any sample size at or below 1 as 1, so such
            // images decode at full size.
            o2.inSampleSize = scale;
            fis = new FileInputStream(imgFile);
            bitmap = BitmapFactory.decodeStream(fis, null, o2);
            fis.close();
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        return bitmap;

    }

    /**
     * Empties slot 1: deletes its file, drops its path from patientPhotos, hides its container and
     * marks it empty, then shows the add-photo hint if all three slots are empty and the photo
     * list otherwise.
     */
    void deletePhoto1() {
        new File(image1Path).delete();
        patientPhotos.remove(image1Path);
        photoContainer1.setVisibility(View.GONE);
        slot1Empty = true;
        // Example: deleting slot 1 while slot 3 still holds a photo keeps the photo list visible.
        if (slot1Empty && slot2Empty && slot3Empty) {
            addPhotoHintLayout.setVisibility(View.VISIBLE);
            photoListLayout.setVisibility(View.GONE);
        } else {
            addPhotoHintLayout.setVisibility(View.GONE);
            photoListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as deletePhoto1, applied to slot 2.
     */
    void deletePhoto2() {
        new File(image2Path).delete();
        patientPhotos.remove(image2Path);
        photoContainer2.setVisibility(View.GONE);
        slot2Empty = true;
        if (slot1Empty && slot2Empty && slot3Empty) {
            addPhotoHintLayout.setVisibility(View.VISIBLE);
            photoListLayout.setVisibility(View.GONE);
        } else {
            addPhotoHintLayout.setVisibility(View.GONE);
            photoListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same steps as deletePhoto1, applied to slot 3.
     */
    void deletePhoto3() {
        new File(image3Path).delete();
        patientPhotos.remove(image3Path);
        photoContainer3.setVisibility(View.GONE);
        slot3Empty = true;
        if (slot1Empty && slot2Empty && slot3Empty) {
            addPhotoHintLayout.setVisibility(View.VISIBLE);
            photoListLayout.setVisibility(View.GONE);
        } else {
            addPhotoHintLayout.setVisibility(View.GONE);
            photoListLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Writes birthDate into the birthday field as a four-digit year, two-digit month and two-digit
     * day joined by hyphens.
     */
    void updateBirthdayText() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        birthdayEdit.setText(format.format(birthDate.getTime()));
    }

    /**
     * Blanks the five text fields and empties province and city; sex, photos and the other
     * location parts are left unchanged.
     */
    void clearForm() {
        birthdayEdit.setText("");
        addressEdit.setText("");
        phoneEdit.setText("");
        patientNameEdit.setText("");
        descriptionEdit.setText("");
        province = "";
        city = "";
    }

    /**
     * Handles the two image sources: 1010 reads the camera file and rotates it by its EXIF tag,
     * and 1020 reads a picked URI and rotates it by the MediaStore orientation column. Both then
     * store the bitmap in the first free slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        FileOutputStream fileOutputStream = null;
        Bitmap selectedImage = null;

        // A cancelled or failed result skips both branches and goes straight to the super call
        // check.
        if (Activity.RESULT_OK == resultCode) {
            switch (requestCode) {
                case 1010:
                    try {
                        // Downsampling comes first, so the rotation below works on the smaller
                        // bitmap.
                        selectedImage = decodeSampledBitmap(new File(cameraFile.getAbsolutePath()));

                        // load exif info
                        int rotate = 0;
                        ExifInterface exif = null;
                        try {
                            exif = new ExifInterface(cameraFile.getAbsolutePath());
                            // A missing tag yields -1, which matches no case and leaves rotate at
                            // 0.
                            int orientation = exif.getAttributeInt(
                                    ExifInterface.TAG_ORIENTATION,
                                    -1
                            );
                            switch (orientation) {
                                case ExifInterface.ORIENTATION_ROTATE_90:
                                    rotate = 90;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_180:
                                    rotate = 180;
                                    break;
                                case ExifInterface.ORIENTATION_ROTATE_270:
                                    rotate = 270;
                                    break;
                            }
                            // Rotating through createBitmap returns a new bitmap; for 90 and 270
                            // degrees its width and height come out swapped.
                            if (rotate != 0) {
                                // Getting width & height of the given image.
                                int w = selectedImage.getWidth();
                                int h = selectedImage.getHeight();
                                Matrix mtx = new Matrix();
                                mtx.postRotate(rotate);
                                // Rotating Bitmap
                                selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, w, h, mtx, true);
                            }
                        } catch (IOException e) {
                            // If the EXIF data can't be read, the image is kept unrotated and is
                            // still stored.
                            e.printStackTrace();
                        }

                        // The first empty slot takes the photo; when all three are full the photo
                        // is decoded but neither shown nor saved.
                        if (slot1Empty) {
                            photoContainer1.setVisibility(View.VISIBLE);
                            photoView1.setImageBitmap(selectedImage);
                            slot1Empty = false;
                            try {
                                fileOutputStream = new FileOutputStream(image1Path);
                                // JPEG at quality 70, written over any earlier file at the slot
                                // path.
                                selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } finally {
                                try {
                                    // The stream is flushed and closed in finally, so the file is
                                    // released even if writing fails.
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                            // Recorded after the file is written, so the list names only slot
                            // paths that were just written.
                            patientPhotos.add(image1Path);

                            // Any filled slot means the photo list replaces the empty-state hint.
                            addPhotoHintLayout.setVisibility(View.GONE);
                            photoListLayout.setVisibility(View.VISIBLE);
                        } else {
                            if (slot2Empty) {
                                photoContainer2.setVisibility(View.VISIBLE);
                                photoView2.setImageBitmap(selectedImage);
                                slot2Empty = false;
                                try {
                                    fileOutputStream = new FileOutputStream(image2Path);
                                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                } finally {
                                    try {
                                        fileOutputStream.flush();
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                patientPhotos.add(image2Path);
                            } else {
                                if (slot3Empty) {
                                    photoContainer3.setVisibility(View.VISIBLE);
                                    photoView3.setImageBitmap(selectedImage);
                                    slot3Empty = false;
                                    try {
                                        fileOutputStream = new FileOutputStream(image3Path);
                                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } finally {
                                        try {
                                            fileOutputStream.flush();
                                            fileOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    patientPhotos.add(image3Path);
                                }
                            }
                        }
                    } catch (Exception e) {
                        // Any exception in decoding, rotating or storing is only logged; the
                        // result is otherwise dropped.
                        e.printStackTrace();
                    }

                    break;
                // A file URI is decoded straight from its path, while a content URI is resolved by
                // querying it and reading the file path from the DATA column.
                case 1020:
                    if (intent != null) {
                        Uri uri = intent.getData();
                        if (uri != null) {
                            String scheme = uri.getScheme();
                            // isFileUri records which path was taken, so later code knows whether
                            // a cursor exists to read and close.
                            if (scheme.equalsIgnoreCase("file")) {
                                isFileUri = true;
                                selectedImage = decodeSampledBitmap(new File(uri.getPath()));
                            } else if (scheme.equalsIgnoreCase("content")) {
                                c = getContentResolver().query(uri, null, null, null, null);
                                isFileUri = false;
                                if (c == null) {
                                    // This break leaves the whole switch, not just the if, so a
                                    // failed query fills no slot.
                                    break;
                                }
                                c.moveToFirst();
                                // The data column of the query row is opened as a file path.
                                selectedImage = decodeSampledBitmap(new File(c.getString(c.getColumnIndex(MediaStore.Images.ImageColumns.DATA))));
                            } else {
                                // URIs with any other scheme are ignored.
                                break;
                            }
                            // An image that cannot be read fills no slot.
                            if (selectedImage == null) {
                                // Only the content path opened a cursor, so only that path closes
                                // it.
                                if (!isFileUri) {
                                    c.close();
                                }
                                break;
                            }

                            // Same first-free-slot order as the camera branch.
                            if (slot1Empty) {
                                photoContainer1.setVisibility(View.VISIBLE);
                                slot1Empty = false;
                                try {
                                    fileOutputStream = new FileOutputStream(image1Path);
                                    // Only content URIs carry an orientation column, so a file URI
                                    // image is stored as decoded.
                                    if (!isFileUri) {
                                        String rotateStr = c.getString(c.
                                                getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                                        int rotateInt = 0;
                                        // A null or empty column means no rotation; a value such
                                        // as "90" parses to 90 and turns the image a quarter turn.
                                        if (rotateStr != null && !"".equals(rotateStr)) {
                                            rotateInt = Integer.parseInt(rotateStr);
                                        }
                                        if (rotateInt != 0) {
                                            // Getting width & height of the given image.
                                            int w = selectedImage.getWidth();
                                            int h = selectedImage.getHeight();
                                            Matrix mtx = new Matrix();
                                            // On a fresh matrix, setRotate gives the same
                                            // transform as postRotate in the camera branch.
                                            mtx.setRotate(rotateInt);
                                            // Rotating Bitmap
                                            selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, w, h, mtx, true);
                                        }
                                        // The cursor is closed once its orientation has been read,
                                        // after which only the bitmap is used.
                                        c.close();
                                    }
                                    // Stored at JPEG quality 70, overwriting the slot's earlier
                                    // file.
                                    selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                // The view is set after the rotation, so it shows the upright
                                // image that was saved.
                                photoView1.setImageBitmap(selectedImage);
                                patientPhotos.add(image1Path);

                                addPhotoHintLayout.setVisibility(View.GONE);
                                photoListLayout.setVisibility(View.VISIBLE);
                            } else {
                                if (slot2Empty) {
                                    photoContainer2.setVisibility(View.VISIBLE);
                                    slot2Empty = false;
                                    try {
                                        fileOutputStream = new FileOutputStream(image2Path);
                                        if (!isFileUri) {
                                            String rotateStr = c.getString(c.
                                                    getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                                            int rotateInt = 0;
                                            if (rotateStr != null && !"".equals(rotateStr)) {
                                                rotateInt = Integer.parseInt(rotateStr);
                                            }
                                            if (rotateInt != 0) {
                                                // Getting width & height of the given image.
                                                int w = selectedImage.getWidth();
                                                int h = selectedImage.getHeight();
                                                Matrix mtx = new Matrix();
                                                mtx.setRotate(rotateInt);
                                                // Rotating Bitmap
                                                selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, w, h, mtx, true);
                                            }
                                            c.close();
                                        }
                                        selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                                        fileOutputStream.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    photoView2.setImageBitmap(selectedImage);
                                    patientPhotos.add(image2Path);
                                } else {
                                    // Slot 3 is marked filled only after the write attempt, while
                                    // slots 1 and 2 are marked before it.
                                    if (slot3Empty) {
                                        photoContainer3.setVisibility(View.VISIBLE);
                                        try {
                                            fileOutputStream = new FileOutputStream(image3Path);
                                            if (!isFileUri) {
                                                String rotateStr = c.getString(c.
                                                        getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
                                                int rotateInt = 0;
                                                if (rotateStr != null && !"".equals(rotateStr)) {
                                                    rotateInt = Integer.parseInt(rotateStr);
                                                }
                                                if (rotateInt != 0) {
                                                    // Getting width & height of the given image.
                                                    int w = selectedImage.getWidth();
                                                    int h = selectedImage.getHeight();
                                                    Matrix mtx = new Matrix();
                                                    mtx.setRotate(rotateInt);
                                                    // Rotating Bitmap
                                                    selectedImage = Bitmap.createBitmap(selectedImage, 0, 0, w, h, mtx, true);
                                                }
                                                c.close();
                                            }
                                            selectedImage.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                                            fileOutputStream.close();
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        slot3Empty = false;
                                        photoView3.setImageBitmap(selectedImage);
                                        patientPhotos.add(image3Path);
                                    }
                                }
                            }
                        }

                    }
                    break;
            }
        }

        // The super call is made only when a result intent came back.
        if (intent != null) {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onClick(View v) {
        // Checks run in this order; the first one that fails shows a prompt and stops, and
        // submission starts only when all of them pass.
        if (v.getId() == ViewIds.backButton) {// 返回按钮监听
            finish();
        } else if (v.getId() == ViewIds.submitButton) {// 提交按钮监听事件
            Boolean isCorSub;
            if (patientNameEdit.getText().toString().equals("")) {// 患者姓名为空判断是否为空
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(ResStrings.promptTitle).setMessage(ResStrings.patientNameEmpty)
                        .setPositiveButton(ResStrings.ok, null).show();
                isCorSub = false;
            } else if (descriptionEdit.getText().toString().trim().length() < 5) {// 病情长度大于5
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(ResStrings.promptTitle).setMessage(ResStrings.descriptionTooShort)
                        .setPositiveButton(ResStrings.ok, null)
                        .show();
                isCorSub = false;
            } else if (descriptionEdit.getText().toString()
                    .equals("")) {// 病情不为空判断是否为空
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(ResStrings.promptTitle).setMessage(ResStrings.descriptionEmpty)
                        .setPositiveButton(ResStrings.ok, new ConsultAskDismissDialogListener(this)).show();
                isCorSub = false;
            } else if (birthdayEdit.getText().toString().equals("")) {// 生日是否为空判断是否为空
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(ResStrings.promptTitle).setMessage(ResStrings.birthdayEmpty)
                        .setPositiveButton(ResStrings.ok, new ConsultAskDismissDialogOkListener(this)).show();
                isCorSub = false;
            } else if (addressEdit.getText().toString().equals("")) {// 最常居住城市是否为空判断是否为空
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(ResStrings.promptTitle).setMessage(ResStrings.addressEmpty)
                        .setPositiveButton(ResStrings.ok, new ConsultAskDismissDialogCancelListener(this)).show();
                isCorSub = false;
            } else if (phoneEdit.getText().length() < 11) {// 判断手机号长度
                alertDialog = new AlertDialog.Builder(this)
                        .setTitle(ResStrings.promptTitle).setMessage(ResStrings.phoneInvalid)
                        .setPositiveButton(ResStrings.ok, new ConsultAskDismissDialogNoListener(this)).show();
                isCorSub = false;
            } else {
                // Disabled before the task starts, so further taps do nothing until something
                // enables the button again.
                submitButton.setEnabled(false);
                new ConsultAskSubmitTask(this).execute("");
                isCorSub = true;
            }
        } else if (v.getId() == ViewIds.birthdayEdit) {// 生日控件监听
            // Disabled while the picker is open; the dismiss and cancel listeners receive the
            // activity.
            birthdayEdit.setEnabled(false);
            DatePickerDialog dialog = new DatePickerDialog(this, dateSetListener,
                    birthYear, birthMonth, birthDay);// 生日监听控件
            // Computed from birthYear as it stands when the picker opens, before the user picks a
            // date.
            ageText = String.valueOf(Calendar.getInstance().get(Calendar.YEAR)
                    - birthYear);// 年龄计算
            dialog.setOnDismissListener(new ConsultAskDatePickerDismissListener(this));
            dialog.setOnCancelListener(new ConsultAskDatePickerCancelListener(this));
            dialog.show();
        } else if (v.getId() == ViewIds.addPhotoButton) {//add photo
            // With all three slots full the chooser is not shown.
            if (slot1Empty || slot2Empty || slot3Empty) {
                photoChooserDialog.show();
                // These replace the activity listener set on the buttons in onCreate.
                dialogButton1.setOnClickListener(new ConsultAskPickImageClickListener(this));
                dialogButton2.setOnClickListener(new ConsultAskCaptureImageClickListener(this));
            }
        } else if (v.getId() == ViewIds.photo1) {// photo1
            // Tapping a photo disables that view.
            photoView1.setEnabled(false);
        } else if (v.getId() == ViewIds.photo2) {// photo2
            photoView2.setEnabled(false);
        } else if (v.getId() == ViewIds.photo3) {// photo3
            photoView3.setEnabled(false);
        } else if (v.getId() == ViewIds.deletePhoto1) {// delete photo1
            // Deletion happens only after confirmation, through the slot's delete listener.
            alertDialog = new AlertDialog.Builder(this).setMessage(ResStrings.deletePhotoConfirm)
                    .setPositiveButton(ResStrings.ok, new ConsultAskDeletePhoto1Listener(this))
                    .setNeutralButton(ResStrings.cancel, new ConsultAskDismissClickListener(this))
                    .show();
        } else if (v.getId() == ViewIds.deletePhoto2) {// delete photo2
            alertDialog = new AlertDialog.Builder(this).setMessage(ResStrings.deletePhotoConfirm)
                    .setPositiveButton(ResStrings.ok, new ConsultAskDeletePhoto2Listener(this))
                    .setNeutralButton(ResStrings.cancel, new ConsultAskDismissClickListener(this))
                    .show();
        } else if (v.getId() == ViewIds.deletePhoto3) {// delete photo3
            alertDialog = new AlertDialog.Builder(this).setMessage(ResStrings.deletePhotoConfirm)
                    .setPositiveButton(ResStrings.ok, new ConsultAskDeletePhoto3Listener(this))
                    .setNeutralButton(ResStrings.cancel, new ConsultAskDismissClickListener(this))
                    .show();
        } else if (v.getId() == ViewIds.addressEdit) {
            // The city picker is passed to its dismiss listener, so that listener can read the
            // selection from it.
            final ExpertCityDialog expertCityDialog = new ExpertCityDialog(ConsultAskActivity.this);// 地址选择器
            expertCityDialog.show();
            expertCityDialog.setOnDismissListener(new ConsultAskOptionsDismissListener(this, expertCityDialog));
            expertCityDialog.setOnCancelListener(new ConsultAskCancelDisableListener(this));
        }
    }

    /**
     * Set by the picker branch to tell the file-URI path, which has no cursor, apart from the
     * content-URI path.
     */
    private boolean isFileUri = false;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    /**
     * Assigned only in onCreate's logged-in branch; onStop writes through it under the same login
     * test.
     */
    SharedPreferences prefs;

    /**
     * Binds views and listeners, builds the reusable chooser dialog, then restores the saved draft
     * for a logged-in user and sets the picker's default date.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.consultAsk);
        AppContext.init(this);

        // The user id is appended to the base name, e.g. an id of 42 gives ConsultAskDatabase42.
        databaseName = databaseName + UserSession.getUserId();
        docId = getSharedPreferences("consult", MODE_PRIVATE).getLong("docID", 0);

        new TextViewBinder(this, ViewIds.titleText, ResStrings.consultAskTitle);

        new BackButtonBinder(this, ViewIds.backButton);
        findViewById(ViewIds.backButton).setOnClickListener(this);

        // The tip is made visible, and a runnable is posted to run 5000 ms later on the main
        // thread.
        tipView = (TextView) findViewById(ViewIds.tipText);
        tipView.setVisibility(View.VISIBLE);
        new Handler().postDelayed(new ConsultAskHideProgressRunnable(this), 5000);

        loadingLayout = (FrameLayout) findViewById(ViewIds.loadingLayout);
        submitButton = (Button) findViewById(ViewIds.submitButton);
        submitButton.setOnClickListener(this);
        addPhotoButton = (ImageView) findViewById(ViewIds.addPhotoButton);
        addPhotoButton.setOnClickListener(this);
        hintView = (TextView) findViewById(ViewIds.hintText);
        descriptionEdit = (EditText) findViewById(ViewIds.descriptionEdit);
        descriptionEdit.setOnClickListener(this);
        birthdayEdit = (EditText) findViewById(ViewIds.birthdayEdit);
        birthdayEdit.setOnClickListener(this);
        addressEdit = (EditText) findViewById(ViewIds.addressEdit);
        addressEdit.setOnClickListener(this);
        phoneEdit = (EditText) findViewById(ViewIds.phoneEdit);
        phoneEdit.setOnClickListener(this);
        patientNameEdit = (EditText) findViewById(ViewIds.patientNameEdit);
        patientNameEdit.setOnClickListener(this);

        photoListLayout = (LinearLayout) findViewById(ViewIds.photoListLayout);
        addPhotoHintLayout = (LinearLayout) findViewById(ViewIds.addPhotoHintLayout);
        toggleButton = (ToggleButton) findViewById(ViewIds.toggleButton);
        toggleButton.setOnCheckedChangeListener(new ConsultAskCheckListener(this));
        photoView1 = (ImageView) findViewById(ViewIds.photo1);
        photoView1.setOnClickListener(this);
        photoView2 = (ImageView) findViewById(ViewIds.photo2);
        photoView2.setOnClickListener(this);
        photoView3 = (ImageView) findViewById(ViewIds.photo3);
        photoView3.setOnClickListener(this);
        deleteButton1 = (ImageView) findViewById(ViewIds.deletePhoto1);
        deleteButton1.setOnClickListener(this);
        deleteButton2 = (ImageView) findViewById(ViewIds.deletePhoto2);
        deleteButton2.setOnClickListener(this);
        deleteButton3 = (ImageView) findViewById(ViewIds.deletePhoto3);
        deleteButton3.setOnClickListener(this);
        photoContainer1 = (RelativeLayout) findViewById(ViewIds.photoContainer1);
        photoContainer2 = (RelativeLayout) findViewById(ViewIds.photoContainer2);
        photoContainer3 = (RelativeLayout) findViewById(ViewIds.photoContainer3);
        pickImageDialogView = View.inflate(this, LayoutIds.pickImageDialog, null);
        // Built once and reused, so each add-photo tap shows the same dialog and the same buttons.
        photoChooserDialog = new AlertDialog.Builder(this).setView(pickImageDialogView)
                .setTitle(ResStrings.pickImageTitle).create();
        dialogButton1 = (Button) pickImageDialogView.findViewById(ViewIds.pickImageButton);
        dialogButton1.setOnClickListener(this);
        dialogButton2 = (Button) pickImageDialogView.findViewById(ViewIds.captureImageButton);
        dialogButton2.setOnClickListener(this);

        // Every edit of the description goes through this watcher.
        descriptionEdit.addTextChangedListener(new ConsultAskDescriptionWatcher(this));

        // Restoring and saving happen only for a logged-in or auto-login user, and the same test
        // guards onStop.
        if (UserSession.isLoggedIn() || UserSession.isAutoLoginState()) {
            prefs = getSharedPreferences(databaseName, MODE_PRIVATE);

            String birthDaytext = prefs.getString("birthDaytext", null);
            String addresstext = prefs.getString("addresstext", null);
            String phoneNumtext = prefs.getString("phoneNumtext", null);
            String patientIlltext = prefs.getString("patientIlltext", null);
            String illDetailEditext = prefs.getString("illDetailEditext", null);
            province = prefs.getString("province", "");
            city = prefs.getString("city", "");
            // With no saved province or city, the location manager supplies them, and the address
            // field shows the two joined with no separator.
            if (province.equals("") && city.equals("")) {
                LocationInfo locationInfo = AppContext.locationManager.getLocationInfo();
                latitude = locationInfo.getLatitude();
                longitude = locationInfo.getLongitude();
                province = locationInfo.getProvince();
                city = locationInfo.getCity();
                district = locationInfo.getDistrict();
                street = locationInfo.getStreet();
                community = locationInfo.getCommunity();
                addressEdit.setText(province + city);
            } else {
                // Otherwise the saved address text is shown as it was typed.
                addressEdit.setText(addresstext);
            }
            sex = prefs.getInt("sex", 0);
            birthdayEdit.setText(birthDaytext);
            phoneEdit.setText(phoneNumtext);
            patientNameEdit.setText(patientIlltext);
            descriptionEdit.setText(illDetailEditext);
        }

        // Set after the restore: birthDate starts at the current time, and the picker defaults to
        // 1980-01-01 whatever birthday text was restored.
        birthDate = Calendar.getInstance();
        birthYear = 1980;
        birthMonth = 0;
        birthDay = 1;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen, and returning true for every key code marks every key event as
        // handled here.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return true;
    }

    @Override
    protected void onPause() {
        // Flag cleared before the platform call, and the statistics service is told about the
        // pause.
        isResumed = false;
        super.onPause();
        StatService.onPause(this);
    }

    @Override
    protected void onResume() {
        // Flag set before the platform call, and the statistics service is told about the resume.
        isResumed = true;
        super.onResume();
        StatService.onResume(this);
    }

    /**
     * Chooser for the picker or the camera, created in onCreate and shown from onClick.
     */
    AlertDialog photoChooserDialog;

    TextView tipView;
    /**
     * Found in onCreate; stays null until then.
     */
    FrameLayout loadingLayout = null;

    /**
     * Saves the draft each time the activity stops, so an unsent form is still there on the next
     * visit for the same user.
     */
    @Override
    protected void onStop() {

        super.onStop();

        if (UserSession.isLoggedIn() || UserSession.isAutoLoginState()) {
            // Makes sure this external-storage directory exists; the preferences themselves are
            // written through the editor.
            File path = new File(Environment.getExternalStorageDirectory()
                    .getPath() + "/Ask/" + "ConsultAskDatabase" + "/");

            if (!path.exists()) {
                path.mkdirs();
            }
            SharedPreferences.Editor editor = prefs.edit();
            // Each field is trimmed before saving, so leading and trailing spaces are not
            // restored.
            String birthDate = birthdayEdit.getText().toString().trim();
            String address = addressEdit.getText().toString().trim();
            String phoneNum = phoneEdit.getText().toString().trim();
            String patientIllName = patientNameEdit.getText().toString().trim();
            String illDetail = descriptionEdit.getText().toString().trim();
            editor.putString("birthDaytext", birthDate);
            editor.putString("addresstext", address);
            editor.putString("phoneNumtext", phoneNum);
            editor.putString("patientIlltext", patientIllName);
            editor.putString("illDetailEditext", illDetail);
            // A null province or city leaves its earlier saved value in place.
            if (province != null)
                editor.putString("province", province);
            if (city != null)
                editor.putString("city", city);
            editor.putInt("sex", sex);
            // commit writes synchronously, so the draft is on disk before onStop returns.
            editor.commit();
        }
    }
}
