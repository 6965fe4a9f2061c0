/*
 * Collects a patient's details and up to three photos for a request tied to the doctor, date and
 * ids read from the "plus" preferences, checks the form and starts PlusAskSubmitTask. Photos come
 * from the camera (request 1010) or from a gallery pick (request 1020). onActivityResult decodes
 * each image at reduced size through decodeSampledBitmap, turns it upright, puts it in the lowest
 * free of three slots and writes it as JPEG to that slot's fixed file, whose path goes into
 * photoPaths. The three photoNEmpty flags are the slot state shared by onClick, onActivityResult
 * and the removePhoto helpers. Form text is restored in onCreate and saved in onStop to a per-user
 * preferences file, but only while the session is logged in or in auto-login state.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.app.AlertDialog;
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
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.IdCardInfo;
import com.caldenex.android.common.IdCardValidator;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.entity.LocationInfo;
import com.caldenex.expertlib.util.BackButtonBinder;
import com.caldenex.expertlib.util.TextViewBinder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * The activity is its own click listener, so one onClick sorts out, by view id, every widget that
 * onCreate registers with this.
 */
public class PlusAskActivity extends Activity implements View.OnClickListener {

	TextView hintText;
	private CheckBox diagnosisCheckBox;
	private ImageView photo1View;
	private ImageView photo2View;
	private ImageView photo3View;
	private ImageView addImage1View;
	private ImageView addImage2View;
	private ImageView addImage3View;
	private Button cameraButton;
	private Button galleryButton;
	private View addPhotoView;

	LinearLayout photoList;
	LinearLayout addPhotoHint;
	RelativeLayout photo1Layout;
	RelativeLayout photo2Layout;
	RelativeLayout photo3Layout;

	EditText patientNameEdit;
	EditText phoneEdit;
	EditText idCardEdit;
	EditText illnessEdit;
	EditText conditionEdit;
	EditText addressEdit;
	/**
	 * Read from the "plus" preferences in onCreate, and empty when that key is absent.
	 */
	String toDate = "";

	/**
	 * These start at -1, but onCreate replaces each with the stored value, or 0 when the key is
	 * missing, so -1 never survives onCreate.
	 */
	long doctorId = -1;
	long plusId = -1;
	long expertId = -1;
	String docName = "";

	/**
	 * Replaced by the value IdCardInfo gives when a submit passes every check; onStop stores it
	 * under "sex".
	 */
	int sex = 1;

	/**
	 * Restored from "DiagnosisSituation" with default 2; a stored 1 unchecks diagnosisCheckBox in
	 * onCreate.
	 */
	int diagnosisSituation = 2;

	/**
	 * No method of this class assigns it, and onStop saves it under "purpose".
	 */
	int purpose = 2;

	String token;

	private String idCard;
	private boolean idCardValid;

	Button submitButton;

	/**
	 * onCreate appends the user id, so each user's saved form lives in its own preferences file.
	 */
	private String databaseName = "PlusAskDatabase";

	AlertDialog pickerDialog;
	AlertDialog dialog;
	File cameraFile;
	View pickerView;
	String city;
	String province;

	/**
	 * Raw list of the fixed slot file paths that currently hold a photo, in the order the slots
	 * were filled; each removePhoto helper drops its own path again.
	 */
	ArrayList photoPaths = new ArrayList();

	/**
	 * Each slot has one fixed file, so filling a slot again overwrites the image written there
	 * before.
	 */
	public static final String image1Path = Environment.getExternalStorageDirectory()
			.getPath() + "/Ask/PlusaskImage/plusaskImage1.jpg";
	public static final String image2Path = Environment.getExternalStorageDirectory()
			.getPath() + "/Ask/PlusaskImage/plusaskImage2.jpg";
	public static final String image3Path = Environment.getExternalStorageDirectory()
			.getPath() + "/Ask/PlusaskImage/plusaskImage3.jpg";

	File imageDir = new File(Environment.getExternalStorageDirectory()
			.getPath() + "/Ask/PlusaskImage/");

	/**
	 * True means the slot is free. New images go to the lowest free slot, checked in the order 1,
	 * 2, 3.
	 */
	boolean photo1Empty = true;
	boolean photo2Empty = true;
	boolean photo3Empty = true;

	SharedPreferences prefs;
	/**
	 * Shared between the content-URI query and the slot code in onActivityResult; fromFileUri says
	 * whether this pick opened it.
	 */
	Cursor cursor;
	Calendar calendar;
	int year;
	int month;
	int day;
	/**
	 * Set to true in onResume and back to false in onStop.
	 */
	boolean resumed = false;
	private boolean fromFileUri = false;
	Handler handler = null;

	FrameLayout rootLayout = null;

	/**
	 * Decodes in two passes: the first reads only the image size, the second decodes with a
	 * power-of-two sample size chosen so the longer side lands near 1000 pixels. Any IOException
	 * is printed and the result is null.
	 */
	private static Bitmap decodeSampledBitmap(File imagePath){
		Bitmap resBitmap = null;
		
		try{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			FileInputStream fis = new FileInputStream(imagePath);
			BitmapFactory.decodeStream(fis, null, options);
			fis.close();
			
			// Example: a longer side of 4000 px gives 1000/4000 = 0.25, log(0.25)/log(0.5) = 2,
			// sample size 4, about 1000 px decoded. For 3000 px the ratio is 1.58, which rounds to
			// 2, giving 750 px. Sides up to about 1400 px give pow 0 or less, so 2^pow cast to int
			// is 1 or 0. The decoder subsamples only for values above 1, so those images decode at
			// full size.
			int sampleSize = 1;
			// Images with both sides at most 100 px skip the computation and keep sample size 1.
			if(options.outHeight > 100 || options.outWidth > 100){
				int ref = Math.max(options.outHeight, options.outWidth);
				double minThreshold = 1000.0 / ref;
				
				int pow = (int) Math.round(Math.log(minThreshold) / Math.log(0.5)); 
				sampleSize = (int) Math.pow(2, pow);
			}
			
			// A second stream is opened because the bounds pass has already read and closed the
			// first one.
			BitmapFactory.Options options1 = new BitmapFactory.Options();
			options1.inSampleSize = sampleSize;
			FileInputStream fis1 = new FileInputStream(imagePath);
			resBitmap = BitmapFactory.decodeStream(fis1, null, options1);
			fis1.close();
		}catch(IOException e){
			e.printStackTrace();
		}
		
		return resBitmap;
	}

	/**
	 * Frees slot 1: deletes its file, removes its path from photoPaths, hides its layout and marks
	 * it free. removePhoto2 and removePhoto3 repeat the same steps for their own slot.
	 */
	static void removePhoto1(PlusAskActivity activity) {
		new File(image1Path).delete();
		activity.photoPaths.remove(image1Path);
		activity.photo1Layout.setVisibility(View.GONE);
		activity.photo1Empty = true;
		// All three flags are checked, so removing one photo while others remain keeps the photo
		// list shown; the hint comes back only when every slot is free.
		if (activity.photo1Empty && activity.photo2Empty && activity.photo3Empty) {
			activity.addPhotoHint.setVisibility(View.VISIBLE);
			activity.photoList.setVisibility(View.GONE);
		} else {
			activity.addPhotoHint.setVisibility(View.GONE);
			activity.photoList.setVisibility(View.VISIBLE);
		}
	}

	static void removePhoto2(PlusAskActivity activity) {
		new File(image2Path).delete();
		activity.photoPaths.remove(image2Path);
		activity.photo2Layout.setVisibility(View.GONE);
		activity.photo2Empty = true;
		if (activity.photo1Empty && activity.photo2Empty && activity.photo3Empty) {
			activity.addPhotoHint.setVisibility(View.VISIBLE);
			activity.photoList.setVisibility(View.GONE);
		} else {
			activity.addPhotoHint.setVisibility(View.GONE);
			activity.photoList.setVisibility(View.VISIBLE);
		}
	}

	static void removePhoto3(PlusAskActivity activity) {
		new File(image3Path).delete();
		activity.photoPaths.remove(image3Path);
		activity.photo3Layout.setVisibility(View.GONE);
		activity.photo3Empty = true;
		if (activity.photo1Empty && activity.photo2Empty && activity.photo3Empty) {
			activity.addPhotoHint.setVisibility(View.VISIBLE);
			activity.photoList.setVisibility(View.GONE);
		} else {
			activity.addPhotoHint.setVisibility(View.GONE);
			activity.photoList.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Empties every text field and the in-memory province and city. Photos and the checkbox stay
	 * as they are, and onStop would later save the empty values.
	 */
	static void clearInput(PlusAskActivity activity) {
		activity.patientNameEdit.setText("");
		activity.addressEdit.setText("");
		activity.phoneEdit.setText("");
		activity.idCardEdit.setText("");
		activity.illnessEdit.setText("");
		activity.conditionEdit.setText("");
		activity.province = "";
		activity.city = "";
	}
	
	/**
	 * Only RESULT_OK results change anything. Both request codes put the image in the lowest free
	 * slot; when all three slots are full, the decoded image is dropped and nothing changes.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		FileOutputStream fileOutputStream = null;
		int tag = 0;
		try {
			if (resultCode == RESULT_OK) {
				switch (requestCode) {
				case 1010: // 使用照相机拍照获取图片
					try {
						
						// cameraFile must already name the file the camera wrote. Exceptions in
						// this branch are caught by the outer catch below and only printed.
						Bitmap bitmap = decodeSampledBitmap(new File(cameraFile.getAbsolutePath()));
						ExifInterface exifInterface = null;
						try {
                            exifInterface = new ExifInterface(cameraFile.getAbsolutePath());
                            // EXIF orientation codes 6, 3 and 8 map to clockwise rotations of 90,
                            // 180 and 270 degrees. Any other value, including the -1 default for a
                            // missing tag, leaves tag at 0 and the bitmap as decoded.
                            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);
                            if(orientation== 6){
                                tag = 90;
                            }else if(orientation == 3){
                                tag = 180;
                            }else if(orientation == 8){
                                tag = 270;
                            }
                            String string = orientation + "_)" + 6;
                            if (tag != 0) {
                                Matrix m = new Matrix();
                                m.postRotate(tag);
                                bitmap = Bitmap.createBitmap(bitmap, 0, 0,
                                        bitmap.getWidth(), bitmap.getHeight(), m,
                                        true);
                            }
                        } catch (IOException e) {
                        	e.printStackTrace();
                        }
						// The rotated bitmap, not the camera file, is written at JPEG quality 70
						// to the slot's fixed path, so the stored file matches the view. Only this
						// slot-1 branch also swaps the hint for the photo list.
						if (photo1Empty == true) {
							photo1Layout.setVisibility(View.VISIBLE);
							photo1View.setImageBitmap(bitmap);
							photo1Empty = false;
                            try {
                                fileOutputStream = new FileOutputStream(image1Path);
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            }finally {
                                try {
                                    fileOutputStream.flush();
                                    fileOutputStream.close();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }

							photoPaths.add(image1Path);
							addPhotoHint.setVisibility(View.GONE);
							photoList.setVisibility(View.VISIBLE);
						} else if (photo2Empty == true) {
							photo2Layout.setVisibility(View.VISIBLE);
							photo2View.setImageBitmap(bitmap);
							photo2Empty = false;
							try{
								fileOutputStream = new FileOutputStream(image2Path);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
							} catch(FileNotFoundException  e){
								e.printStackTrace();  
							} finally {
								try {
									fileOutputStream.flush();
									fileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							photoPaths.add(image2Path);
						} else if (photo3Empty == true) {
							photo3Layout.setVisibility(View.VISIBLE);
							photo3View.setImageBitmap(bitmap);	
							photo3Empty = false;
							try{
								fileOutputStream = new FileOutputStream(image3Path);
								bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
							} catch(FileNotFoundException  e){
								e.printStackTrace();  
							} finally {
								try {
									fileOutputStream.flush();
									fileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
							photoPaths.add(image3Path);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				case 1020: // 使用相册中的图片

					// With no returned intent or no URI, no slot changes.
					if (data != null) {
						Uri originalUri = data.getData();

						if (originalUri != null) {
							String scheme = originalUri.getScheme();
							
							Bitmap bitmap = null;
							// A file URI is decoded straight from its path and gets no orientation
							// correction. A content URI is queried so that its file path and
							// ORIENTATION column can be read. Any other scheme leaves the switch
							// with nothing changed.
							if(scheme.equalsIgnoreCase("file")){
								fromFileUri = true;
								File imageFile = new File(originalUri.getPath());
								bitmap = decodeSampledBitmap(imageFile);
							} else {
								if(scheme.equalsIgnoreCase("content")){
									cursor = getContentResolver().query(originalUri, null, null, null, null);
									// false marks that the cursor is open and must be closed by
									// the code that uses it later.
									fromFileUri = false;
								} else {
									break;
								}
								
								if (cursor == null) {
									break;
								}
								
								// The data column of the first row is read as the image file path.
								cursor.moveToFirst();
								int columnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
								File imageFile = new File(
										cursor.getString(columnIndex));
								
								bitmap = decodeSampledBitmap(imageFile);
							}
							// An image that cannot be read fills no slot.
							if (bitmap == null) {
								// Only a content pick has an open cursor to close here.
								if(fromFileUri == false){
									cursor.close();
								}
								break;
							}
							
							if (photo1Empty == true) {
								photo1Layout.setVisibility(View.VISIBLE);
								
								photo1Empty = false;
								try {

									fileOutputStream = new FileOutputStream(image1Path);
									

									// For content picks the MediaStore ORIENTATION column gives
									// the rotation in degrees, with null or empty read as 0; for
									// example "90" turns the bitmap 90 degrees through setRotate.
									// The cursor is closed once this value is read.
									if(fromFileUri == false){
										String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
										int degree = 0;
										if(orientation != null && !"".equals(orientation)){
											degree = Integer.parseInt(orientation);
										}
										if(degree != 0){
											Matrix m = new Matrix();
											int width = bitmap.getWidth();
											int height = bitmap.getHeight();
											m.setRotate(degree);
											// This rotation happens before compress, so the saved
											// file is upright like the bitmap shown in the view.
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, m, true);
										}
										cursor.close();
									}
									bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
									fileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								photo1View.setImageBitmap(bitmap);
								
								photoPaths.add(image1Path);
								addPhotoHint.setVisibility(View.GONE);
								photoList.setVisibility(View.VISIBLE);
							} else if (photo2Empty == true) {
								photo2Layout.setVisibility(View.VISIBLE);

								photo2Empty = false;

								try {
									fileOutputStream = new FileOutputStream(image2Path);

									// Same orientation step as in slot 1, for slot 2.
									if(fromFileUri == false){
										String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
										int degree = 0;
										if(orientation != null && !"".equals(orientation)){
											degree = Integer.parseInt(orientation);
										}
										if(degree != 0){
											Matrix m = new Matrix();
											int width = bitmap.getWidth();
											int height = bitmap.getHeight();
											m.setRotate(degree);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, m, true);
										}
										cursor.close();
									}
									bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
									fileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								photo2View.setImageBitmap(bitmap);
								photoPaths.add(image2Path);
							} else if (photo3Empty == true) {
								photo3Layout.setVisibility(View.VISIBLE);

								try {
									fileOutputStream = new FileOutputStream(image3Path);

									if(fromFileUri == false){
										String orientation = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
										int degree = 0;
										if(orientation != null && !"".equals(orientation)){
											degree = Integer.parseInt(orientation);
										}
										if(degree != 0){
											Matrix m = new Matrix();
											int width = bitmap.getWidth();
											int height = bitmap.getHeight();
											m.setRotate(degree);
											bitmap = Bitmap.createBitmap(bitmap, 0, 0, width,height, m, true);
										}
										cursor.close();
									}
									bitmap.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
									fileOutputStream.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
								// Unlike slots 1 and 2, this flag is cleared after the write,
								// still before the method returns.
								photo3Empty = false;
								photo3View.setImageBitmap(bitmap);
								photoPaths.add(image3Path);
							}
						}
					}

					break;
				default:
					break;
				}
			}
			// super is called whenever data is non-null, whether or not the result was RESULT_OK.
			if (data != null)
				super.onActivityResult(requestCode, resultCode, data);
		} finally {

		}

	}

	/**
	 * Text fields other than the address also register this listener, but no branch matches their
	 * ids, so tapping them does nothing here.
	 */
	@Override
	public void onClick(View v) {
		if (v.getId() == ViewIds.btn_submit) {
			// Checks run in a fixed order and only the first failure is shown: ID card, address,
			// phone of at least 11 characters, illness, condition, patient name. For example, a
			// valid ID card with an empty address and a 10-digit phone reports only the address.
			// Only the condition is trimmed, so a name made of spaces passes.
			idCard = idCardEdit.getText().toString();
			IdCardValidator validator = new IdCardValidator();
			idCardValid = validator.validate(idCard);

			Boolean complete = false;
			if (!idCardValid) {
				dialog = new AlertDialog.Builder(this)
						.setTitle(ResStrings.dialog_title)
						.setMessage(
								getString(ResStrings.msg_id_card_invalid))
						.setPositiveButton(ResStrings.dialog_button_positive,
								new PlusAskDismissDialogExitListener(this))
						.show();

			} else if (addressEdit.getText().toString().equals("")) {
				dialog = new AlertDialog.Builder(this)
						.setTitle(ResStrings.dialog_title)
						.setMessage(
								getString(ResStrings.msg_address_empty))
						.setPositiveButton(ResStrings.dialog_button_positive,
								new DismissDialogListener(this)).show();

			} else if (phoneEdit.getText().toString().length() < 11) {
				dialog = new AlertDialog.Builder(this)
						.setTitle(ResStrings.dialog_title)
						.setMessage(
								getString(ResStrings.msg_phone_invalid))
						.setPositiveButton(ResStrings.dialog_button_positive,
								new PlusAskDismissDialogListener(this))
						.show();

			} else if (illnessEdit.getText().toString().equals("")) {
				dialog = new AlertDialog.Builder(this)
						.setTitle(ResStrings.dialog_title)
						.setMessage(
								getString(ResStrings.msg_illness_empty))
						.setPositiveButton(ResStrings.dialog_button_positive,
								new PlusAskDismissDialogOkListener(this))
						.show();

			} else if (conditionEdit.getText().toString().trim().equals("")) {
				dialog = new AlertDialog.Builder(this)
						.setTitle(ResStrings.dialog_title)
						.setMessage(
								getString(ResStrings.msg_condition_empty))
						.setPositiveButton(ResStrings.dialog_button_positive,
								new PlusAskDismissDialogCancelListener(this))
						.show();

			} else if (patientNameEdit.getText().toString().equals("")) {
				dialog = new AlertDialog.Builder(this)
						.setTitle(ResStrings.dialog_title)
						.setMessage(
								getString(ResStrings.msg_name_empty))
						.setPositiveButton(ResStrings.dialog_button_positive,
								new PlusAskDismissDialogNoListener(this))
						.show();

			}
			else {
				complete = true;
			}
			// On success the ID number gives sex and token. The submit button is disabled before
			// the task starts, so further taps do nothing until something enables it again.
			if (complete) {
				IdCardInfo ids = new IdCardInfo(
						idCard);
				sex = ids.getSex();
				token = ids.getToken();
				submitButton.setEnabled(false);
				new PlusAskSubmitTask(this).execute("");
			}

		} else if (v.getId() == ViewIds.layout_add_photo) {
			// The picker opens only while at least one slot is free; with all three filled the tap
			// does nothing. The listeners set here replace the ones from onCreate, so the camera
			// and gallery buttons stop reaching this onClick.
			illnessEdit.requestFocus();
			
			if (photo1Empty || photo2Empty || photo3Empty) {

				pickerDialog.show();
				cameraButton
						.setOnClickListener(new PlusAskCaptureImageClickListener(this));
				galleryButton
						.setOnClickListener(new PlusAskPickImageClickListener(this));
			}
		} else if (v.getId() == ViewIds.iv_photo1) {
			// A tapped photo view disables itself, so it ignores later taps.
			photo1View.setEnabled(false);
		} else if (v.getId() == ViewIds.iv_photo2) {
			photo2View.setEnabled(false);
		} else if (v.getId() == ViewIds.iv_photo3) {
			photo3View.setEnabled(false);
		} else if (v.getId() == ViewIds.addImage1) {
			// The confirm dialog is rebuilt on each tap and stored in the shared dialog field,
			// replacing any earlier reference. The positive listener is tied to this slot's
			// number.
			dialog = new AlertDialog.Builder(PlusAskActivity.this)
					.setMessage(ResStrings.msg_photo_dialog)
					.setPositiveButton(ResStrings.dialog_button_positive,
							new PlusAskDeletePhoto1Listener(this))
					.setNeutralButton(ResStrings.dialog_button_neutral,
							new PlusAskDismissDialogRetryListener(this)).show();
		} else if (v.getId() == ViewIds.addImage2) {
			dialog = new AlertDialog.Builder(PlusAskActivity.this)
					.setMessage(ResStrings.msg_photo_dialog)
					.setPositiveButton(ResStrings.dialog_button_positive,
							new PlusAskDeletePhoto2Listener(this))
					.setNeutralButton(ResStrings.dialog_button_neutral,
							new PlusAskDismissDialogCloseListener(this)).show();
		} else if (v.getId() == ViewIds.addImage3) {
			dialog = new AlertDialog.Builder(PlusAskActivity.this)
					.setMessage(ResStrings.msg_photo_dialog)
					.setPositiveButton(ResStrings.dialog_button_positive,
							new PlusAskDeletePhoto3Listener(this))
					.setNeutralButton(ResStrings.dialog_button_neutral,
							new PlusAskDismissDialogConfirmListener(this))
					.show();
		} else if (v.getId() == ViewIds.edt_address) {
			// This local dialog hides the dialog field, which keeps its earlier value; the dismiss
			// listener is handed this instance.
			final ExpertCityDialog dialog = new ExpertCityDialog(this);
			dialog.show();
			dialog.setOnDismissListener(new PlusAskOptionsDismissListener(this,dialog));
			dialog.setOnCancelListener(new PlusAskCancelDisableListener(this));
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		// 监听屏幕旋转
		super.onConfigurationChanged(newConfig);
	}

	/**
	 * Wires the views, reads the doctor and date values and, for a logged-in or auto-login
	 * session, restores the saved form. databaseName must get the user id before prefs is opened
	 * further down.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.activity_plus_ask);
		AppContext.init(this);
		databaseName = databaseName + UserSession.getUserId();
		AppContext.setCurrentPage("personalCenter");

		new TextViewBinder(this, ViewIds.tv_title,
				ResStrings.plus_ask_title);
		new BackButtonBinder(this, ViewIds.btn_back);
		findViewById(ViewIds.title_right)
				.setVisibility(View.INVISIBLE);

		// Missing keys give "" or 0, so doctorId, plusId and expertId become 0 rather than -1 when
		// nothing is stored.
		SharedPreferences appHomeExpertSp = getSharedPreferences("plus",
				MODE_PRIVATE);
		toDate = appHomeExpertSp.getString("todate", "");
		doctorId = appHomeExpertSp.getLong("pdid", 0);
		plusId = appHomeExpertSp.getLong("plusid", 0);
		expertId = appHomeExpertSp.getLong("expid", 0);
		docName = appHomeExpertSp.getString("docName", "");
		rootLayout = (FrameLayout)findViewById(ViewIds.root_layout);
		submitButton = (Button) findViewById(ViewIds.btn_submit);
		submitButton.setOnClickListener(this);


		addressEdit = (EditText) findViewById(ViewIds.edt_address);
		addressEdit.setOnClickListener(this);
		phoneEdit = (EditText) findViewById(ViewIds.edt_phone);
		phoneEdit.setOnClickListener(this);
		idCardEdit = (EditText) findViewById(ViewIds.edt_id_card);
		idCardEdit.setOnClickListener(this);
		illnessEdit = (EditText) findViewById(ViewIds.edt_illness);
		illnessEdit.setOnClickListener(this);

		diagnosisCheckBox = (CheckBox) findViewById(ViewIds.cb_checked);
		diagnosisCheckBox
				.setOnCheckedChangeListener(new AskCheckedChangeListener(this));

		conditionEdit = (EditText) findViewById(ViewIds.edt_condition);
		conditionEdit.setOnClickListener(this);
		// 图片列表部分
		photoList = (LinearLayout) findViewById(ViewIds.photo_list);
		addPhotoHint = (LinearLayout) findViewById(ViewIds.add_photo_hint);

		patientNameEdit = (EditText) findViewById(ViewIds.edt_name);
		patientNameEdit.setOnClickListener(this);

		photo1View = (ImageView) findViewById(ViewIds.iv_photo1);
		photo1View.setOnClickListener(this);
		photo2View = (ImageView) findViewById(ViewIds.iv_photo2);
		photo2View.setOnClickListener(this);
		photo3View = (ImageView) findViewById(ViewIds.iv_photo3);
		photo3View.setOnClickListener(this);

		addImage1View = (ImageView) findViewById(ViewIds.addImage1);
		addImage1View.setOnClickListener(this);
		addImage2View = (ImageView) findViewById(ViewIds.addImage2);
		addImage2View.setOnClickListener(this);
		addImage3View = (ImageView) findViewById(ViewIds.addImage3);
		addImage3View.setOnClickListener(this);
		photo1Layout = (RelativeLayout) findViewById(ViewIds.layout_photo1);
		photo2Layout = (RelativeLayout) findViewById(ViewIds.layout_photo2);
		photo3Layout = (RelativeLayout) findViewById(ViewIds.layout_photo3);
		// 图片列表部分

		hintText = (TextView) findViewById(ViewIds.tv_hint);

		// Runs the runnable once, three seconds after onCreate, on the looper of the thread that
		// created the handler.
		new Handler().postDelayed(new PlusAskHideProgressRunnable(this), 3000);

		addPhotoView = findViewById(ViewIds.layout_add_photo);
		addPhotoView.setOnClickListener(this);
		// The picker layout and its dialog are built once here; each add-photo tap in onClick
		// shows the same dialog again.
		pickerView = View.inflate(this, LayoutIds.dialog_pick_photo, null);
		cameraButton = (Button) pickerView.findViewById(ViewIds.btn_camera);
		cameraButton.setOnClickListener(this);
		galleryButton = (Button) pickerView.findViewById(ViewIds.btn_gallery);
		galleryButton.setOnClickListener(this);
		
		pickerDialog = new AlertDialog.Builder(this)
		.setView(pickerView).setTitle(ResStrings.pick_photo_title)
		.create();
	
		// prefs is assigned only in this branch; onStop uses it under the same login check.
		if (UserSession.isLoggedIn() || UserSession.isAutoLoginState()) {
		prefs = getSharedPreferences(databaseName, MODE_PRIVATE);
		String patientName = prefs.getString("patienttext", null);
		String address = prefs.getString("addresstext", null);
		String phoneNum = prefs.getString("phoneNumtext", null);
		String IDcard = prefs.getString("IDcardtext", null);
		String patientIll = prefs.getString("patientIlltext", null);
		String patientCondition = prefs.getString("patientConditionEditext",
				null);

		province = prefs.getString("province", "");
		city = prefs.getString("city", "");

		// Only when both saved province and city are empty does the address come from the current
		// location, written as province followed by city with no separator. Otherwise the saved
		// address text is shown.
		if (province.equals("") && city.equals("")) {
			LocationInfo info = AppContext.locationManager.getLocationInfo();
			province = info.getProvince();
			city = info.getCity();
			addressEdit.setText(province + city);
		} else {
			addressEdit.setText(address);
		}

		diagnosisSituation = prefs.getInt("DiagnosisSituation", 2);

		// Only the value 1 changes the checkbox; any other value leaves it as the layout set it.
		if (diagnosisSituation == 1) {
			diagnosisCheckBox.setChecked(false);
		}

		patientNameEdit.setText(patientName);

		phoneEdit.setText(phoneNum);
		idCardEdit.setText(IDcard);

		illnessEdit.setText(patientIll);
		conditionEdit.setText(patientCondition);
		}
		// Calendar counts months from 0, so month 0 here is January.
		calendar = Calendar.getInstance();
		year = 1980;
		month = 0;
		day = 1;
	}

	/**
	 * onPause and onResume pair their calls to the statistics library so that it can time this
	 * page.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		resumed = true;
		StatService.onResume(this);
	}

	/**
	 * Saves the form under the same login check used in onCreate. commit writes synchronously, so
	 * the values are stored before onStop returns.
	 */
	@Override
	protected void onStop() {
		super.onStop();
		resumed = false;

		if (UserSession.isLoggedIn() || UserSession.isAutoLoginState()) {
		// Makes sure this folder exists on external storage before the preferences are written.
		File userImageDir = new File(Environment
				.getExternalStorageDirectory().getPath()
				+ "/Ask/PlusAskDatabase/");
		if (!userImageDir.exists()) {
			userImageDir.mkdirs();
		}

		SharedPreferences.Editor editor = prefs.edit();
		// The form text is trimmed before saving, so restored fields lose any leading and trailing
		// spaces.
		editor.putString("patienttext", patientNameEdit.getText().toString().trim());
		String temAddress = addressEdit.getText().toString().trim();
		String temPhoneNum = phoneEdit.getText().toString().trim();
		String temIDcard = idCardEdit.getText().toString().trim();
		String temPatientIll = illnessEdit.getText().toString().trim();
		String temPatientEditext = conditionEdit.getText().toString().trim();

		editor.putString("addresstext", temAddress);
		editor.putString("phoneNumtext", temPhoneNum);
		editor.putString("IDcardtext", temIDcard);
		editor.putString("patientIlltext", temPatientIll);
		editor.putString("patientConditionEditext", temPatientEditext);
		// sex, purpose and the diagnosis state are stored with the text, though onCreate reads
		// back only DiagnosisSituation of these three.
		editor.putInt("sex", sex);
		editor.putInt("purpose", purpose);
		editor.putInt("DiagnosisSituation", diagnosisSituation);

		// A null province or city is skipped, so the value stored before under that key stays.
		if (province != null) {
			editor.putString("province", province);
		}
		if (city != null) {
			editor.putString("city", city);
		}
		editor.commit();
		}

	}
}
