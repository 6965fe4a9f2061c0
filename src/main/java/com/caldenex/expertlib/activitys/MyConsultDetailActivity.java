/*
 * Shows one consultation's message thread and lets the user reply with text or a picture. onCreate
 * reads the consultation id from the intent extras, feeds a ConsultDetailLoader into a
 * ConsultDetailAdapter and starts a ConsultLoadTask. Text goes out through ConsultSubmitTask. A
 * picture comes from the camera (request 1010) or the gallery (request 1020), is downsampled,
 * turned upright, recompressed into one fixed JPEG and previewed before sending. Static helpers
 * take the activity and work on its shared fields (imageRecord, pending flags, sent texts) to
 * record failed sends, copy images into cache folders and delete a retried failure record;
 * onDestroy prunes image folders and cancels running tasks.
 */
package com.caldenex.expertlib.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mobstat.StatService;
import com.caldenex.android.common.NetworkChecker;
import com.caldenex.android.common.UserSession;
import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ResStrings;
import com.caldenex.expertlib.StyleIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.db.SendFailureConsultDao;
import com.caldenex.expertlib.doc.consult.ConsultDetailLoader;
import com.caldenex.expertlib.doclist.ConsultDetailAdapter;
import com.caldenex.expertlib.entity.ConsultAnswer;
import com.caldenex.expertlib.search.model.QueryState;
import com.caldenex.expertlib.view.ActionSheet;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提问详情页面
 */
public class MyConsultDetailActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener {

	TextView timeView, titleView, stateView, doctorView;
	View loadingView, emptyView;
	LinearLayout extraPanel;
	LinearLayout sendPanel, contentPanel;
	private RelativeLayout footerBar;
	// 重试按钮
	RelativeLayout reloadLayout;
	ListView listView;

	// 刷新按钮
	View btnRefresh;

	// 发送按钮、添加图片按钮
	Button btnSend, btnAttach;
	// 输入框
	EditText inputText;

	ConsultDetailAdapter listAdapter;

	/**
	 * Time and image path of the picture being sent; saveSendRecord creates it on demand and
	 * stamps its time, and the cache helpers copy from its path.
	 */
	QueryState imageRecord;
	String sendTime;
	boolean replyFlag = false;
	/**
	 * Passed as the record id to SendFailureConsultDao.deleteById when a failed message is
	 * retried.
	 */
	int docPosition;

	ConsultImageUploadTask uploadTask;

	ExpertDetailDialog expertDialog;

	// 图片预览层
	LinearLayout imagePanel;

	// 选择图片来源的弹窗
	private ActionSheet attachPopup;

	// 拍照输出文件
	private File cameraFile;

	Handler refreshHandler;

	String userId;

	TextView payView;

	// 消息列表
	ConsultDetailLoader messageList;

	// 缓存图片文件名中的时间戳
	public static String lastImageStamp;

	/**
	 * Consultation id from the "consultID" extra; it keys the loader, the read-state preference
	 * and every failure record.
	 */
	String consultId = "";

	// 页面是否可见
	boolean isVisible = false;

	// 拍照附件存储目录
	File appendImageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/");
	// 选取的图片是否来自file:// 地址
	private boolean isFileSource;

	// 发送的文字加入到消息列表
	String sentText = "";

	String sentTextAlt = "";

	// 发送消息请求
	ConsultSubmitTask sendTask;

	/**
	 * Set elsewhere when a text or an image send is outstanding; saveSendRecord clears each one as
	 * it writes the matching failure record.
	 */
	boolean pendingTextSend = false;
	boolean pendingImageSend = false;

	/**
	 * Raw list with no element type, so any object can be added.
	 */
	List imagePaths = new ArrayList();

	// 为true时保存sentTextAlt，否则保存sentText
	boolean useAltText = false;

	/**
	 * Stays 0 unless assigned; the book button reads the expert id from messageList instead.
	 */
	long expertId;

	String draftText = "";

	// 滑动时显示或隐藏的顶部栏
	View toolbar;

	// 预约按钮
	TextView btnBook;

	private View btnPhone;

	// 图片缓存地址
	String imageCachePath = AppContext.getContext().getCacheDir().getPath() + "/imgcache/";

	// 发送记录存储
	SendFailureConsultDao consultApi = new SendFailureConsultDao();

	// 是否正在触摸
	private boolean isTouching = false;
	// 点击初始位置
	private int touchStartY = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The layout must be set before any findViewById below, or each lookup returns null.
		setContentView(LayoutIds.activityMyConsultDetail);

		titleView = (TextView) findViewById(ViewIds.titleText);

		findViewById(ViewIds.backButton).setOnClickListener(this);

		// 刷新
		btnRefresh = findViewById(ViewIds.refreshButton);
		btnRefresh.setVisibility(View.VISIBLE);
		btnRefresh.setOnClickListener(this);

		btnBook = (TextView) findViewById(ViewIds.bookButton);
		Drawable phone = getResources().getDrawable(DrawableIds.bookIcon);
		// Scales the icon to half its natural size; for example a 40x40 drawable is drawn 20x20
		// beside the button text.
		phone.setBounds(
				0,
				0,
				(int) (phone.getMinimumWidth() * 0.5),
				(int) (phone
						.getMinimumHeight() * 0.5));
		btnBook.setCompoundDrawables(phone, null, null, null);

		// 预约咨询按钮
		btnBook.setOnClickListener(this);

		emptyView = findViewById(ViewIds.emptyView);

		AppContext.register(this);

		listView = (ListView) findViewById(ViewIds.messageListView);

		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();

		// getExtras() and this key are required: a launch without extras fails on the bundle
		// access.
		consultId = bundle.getString("consultID");

		// A status of 1 marks this consultation as read under its id and raises the
		// "ConsultDataSetChanged" flag in the same preference file; each value is committed with
		// its own edit.
		if(bundle.getLong("status") == 1){
			SharedPreferences preferences=getSharedPreferences("ExpertPlusDataAbout",MODE_PRIVATE);
	    	preferences.edit().putInt(consultId, 1).commit();
	    	//设置提问通知
			preferences.edit().putInt("ConsultDataSetChanged",1).commit();
		}

		userId = String.valueOf(UserSession.getUserId());

		refreshHandler = new MyConsultDetailRefreshHandler(this);

		listAdapter = new ConsultDetailAdapter(this);

		// The loader is built with the consultation id and handed to the adapter before any load
		// starts, so the list adapter and the load task share one data object.
		messageList = new ConsultDetailLoader(this, consultId);
		listAdapter.setData(messageList);

		extraPanel = (LinearLayout) findViewById(ViewIds.extraPanel);

		reloadLayout = (RelativeLayout) findViewById(ViewIds.reloadLayout);

		footerBar = (RelativeLayout) findViewById(ViewIds.footerBar);
		footerBar.setVisibility(View.VISIBLE);
		inputText = (EditText) findViewById(ViewIds.inputText);
		inputText.setOnClickListener(this);

		btnPhone = findViewById(ViewIds.phoneButton);
		btnPhone.setOnClickListener(this);

		// 发送按钮
		btnSend = (Button) findViewById(ViewIds.sendButton);
		btnSend.setOnClickListener(this);
		// 重试按钮
		reloadLayout.setOnClickListener(this);

		sendPanel = (LinearLayout) findViewById(ViewIds.sendPanel);
		// 发送文字编辑框
		inputText = (EditText) findViewById(ViewIds.inputText);
		inputText.setOnClickListener(this);

		// 图片预览层
		imagePanel = (LinearLayout) findViewById(ViewIds.imagePanel);

		contentPanel = (LinearLayout) findViewById(ViewIds.contentPanel);

		toolbar = findViewById(ViewIds.toolbar);
		toolbar.setOnClickListener(this);

		stateView = (TextView) findViewById(ViewIds.stateText);

		timeView = (TextView) findViewById(ViewIds.timeText);

		doctorView = (TextView) findViewById(ViewIds.doctorText);

		payView = (TextView) findViewById(ViewIds.payText);

		// 发送图片按钮
		btnAttach = (Button) findViewById(ViewIds.attachButton);
		btnAttach.setOnClickListener(this);

		loadingView = findViewById(ViewIds.loadingView);

		// 数据加载
		new ConsultLoadTask(this).execute("");

		// The scroll listener and the upload callback each get the activity so they can reach its
		// fields.
		listView.setOnScrollListener(new MyConsultDetailScrollListener(this));

		listAdapter.setCallback(new ConsultUploadCallback(this));
	}

	/**
	 * 图片路径转图片（防止大图加载OOM）
	 */
	private static Bitmap decodeSampledBitmap(File img) {
		// Returns null when the file cannot be opened or read, because the IOException is caught
		// and the bitmap is still unset.
		Bitmap picData = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// First pass reads only the image dimensions, so no pixel memory is allocated; the
			// stream is then closed and reopened for the real decode.
			options.inJustDecodeBounds = true;
			FileInputStream stream = new FileInputStream(img);
			BitmapFactory.decodeStream(stream, null, options);

			stream.close();
			int scale = 1;

			if ((options.outHeight > 100) || (options.outWidth > 100)) {
				// Picks a power of two that brings the longest side near 1000 px:
				// 2^round(log(1000/max)/log(0.5)). For max 4000, 1000/4000 = 0.25, the exponent is
				// 2 and scale is 4, decoding to 1000 px. For max 1200 the exponent rounds to 0 and
				// scale is 1. Below 1000 px the power is a fraction that casts to 0, and
				// BitmapFactory treats a sample size under 1 as 1.
				scale = (int) Math
						.pow(2.0D, (int) Math.round(Math.log(1000.0D
						/ (Math.max(options.outHeight, options.outWidth)))
						/ Math.log(0.5D)));
			}

			// A fresh Options object clears inJustDecodeBounds, so the second pass decodes pixels.
			options = new BitmapFactory.Options();

			// Decode with inSampleSize
			options.inSampleSize = scale;
			FileInputStream stream1 = new FileInputStream(img);
			picData = BitmapFactory.decodeStream(stream1, null, options);
			stream1.close();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
			return picData;
		}
		return picData;
	}

	// 当前选取的图片
	private Bitmap currentBitmap;

	/**
	 * 显示图片预览窗
	 */
	private void showImagePreview() {
		// Swaps the conversation area for the preview layer; the back key and the cancel listener
		// swap it back.
		imagePanel.setVisibility(View.VISIBLE);
		contentPanel.setVisibility(View.GONE);
		LinearLayout cancelBtn = (LinearLayout) findViewById(ViewIds.previewCancel);
		cancelBtn.setOnClickListener(new ShowReplyPanelClickListener(this));
		LinearLayout confirmBtn = (LinearLayout) findViewById(ViewIds.previewConfirm);
		confirmBtn.setOnClickListener(new ConsultSendClickListener(this));

		ImageView image = (ImageView) findViewById(ViewIds.previewImage);
		try {
			// Shows the JPEG that onActivityResult has just written, not currentBitmap, so the
			// preview matches the file that will be sent.
			image.setImageBitmap(BitmapFactory
					.decodeFile(Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/ConsultAppendImage.jpg"));
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	// 图库查询游标
	Cursor imageCursor;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			switch (requestCode) {
			// Camera result: the camera wrote the photo to cameraFile through EXTRA_OUTPUT set in
			// onClick.
			case 1010:
				// 摄影图片
				try {
					// 读取图片方向标知（某些手机摄影图片方向可能是横向）
					int rotation = 0;
					// Downsample before rotating so the rotation copies the smaller bitmap.
					currentBitmap = decodeSampledBitmap(new File(
							cameraFile.getAbsolutePath()));
					try {
						// 需要读取的图片目录
						ExifInterface exif = new ExifInterface(
								cameraFile.getAbsolutePath());
						// EXIF orientation maps to clockwise degrees: ROTATE_90 to 90, ROTATE_180
						// to 180, ROTATE_270 to 270; a missing tag (-1) or any other value leaves
						// rotation at 0 and the bitmap unchanged.
						int orientation = exif
								.getAttributeInt(
										ExifInterface.TAG_ORIENTATION,
										-1);
						if (orientation == ExifInterface.ORIENTATION_ROTATE_90) {
							rotation = 90;
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) {
							rotation = 180;
						} else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) {
							rotation = 270;
						}
						String ex = orientation + "";
						if (rotation != 0) {
							Matrix matrix = new Matrix();
							matrix.postRotate(rotation);
							currentBitmap = Bitmap.createBitmap(
									currentBitmap, 0, 0,
									currentBitmap.getWidth(),
									currentBitmap.getHeight(), matrix, true);
						}
					} catch (IOException e) {
						e.printStackTrace();
					}

					FileOutputStream fos = null;
					try {
						// Overwrites the single shared preview file at JPEG quality 70; each new
						// photo or gallery pick replaces the previous one.
						fos = new FileOutputStream(
								Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/ConsultAppendImage.jpg");
						// 压缩质量
						currentBitmap.compress(
								Bitmap.CompressFormat.JPEG, 70, fos);
					} catch (FileNotFoundException e) {
						e.printStackTrace();
					} finally {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
					showImagePreview();
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;

			// 读取图库图片
			case 1020:
				if (data != null) {
					Uri uri = data.getData();
					// Breaking to this label skips the decode and save but still reaches
					// showImagePreview, which then shows whatever the shared JPEG holds.
					readImage:
					if (uri != null) {
						String scheme = uri.getScheme();
						// A file Uri carries the path directly; a content Uri is resolved through
						// a MediaStore query whose DATA column holds the file path.
						if(scheme.equalsIgnoreCase("file")){
							isFileSource = true;
							currentBitmap = decodeSampledBitmap(new File(uri
									.getPath()));
						}else if(scheme.equalsIgnoreCase("content")){
							 imageCursor = getContentResolver().query(uri, null, null,
							 null, null);
							 isFileSource = false;
							 if (imageCursor == null) {
							 break readImage;
							 }
							 // Reads the file path from the data column of the first row.
							 imageCursor.moveToFirst();
							 currentBitmap = decodeSampledBitmap(new File(imageCursor
							 .getString(imageCursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA))));
						}else{
							// Any other scheme leaves no bitmap and skips the save.
							currentBitmap = null;
							break readImage;
						}
						
						// An image that cannot be read leaves the switch: no preview shows.
						if (currentBitmap == null) {
							if (!isFileSource) {
								imageCursor.close();
							}
							break;
						}
						
						FileOutputStream fos = null;

						try {
							fos = new FileOutputStream(
									Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/ConsultAppendImage.jpg");

							// 读取图片方向标识
							String orientation = "";
							//不是文件源时
							if(!isFileSource){
								// Only MediaStore rows carry an ORIENTATION column in degrees;
								// file Uris keep orientation "" and so rotation 0.
								orientation = imageCursor.getString(imageCursor
										.getColumnIndex(MediaStore.Images.ImageColumns.ORIENTATION));
							}
							
							int ori = 0;
							// Null or empty orientation means no rotation; otherwise the text is
							// parsed as degrees, for example "90" rotates the bitmap a quarter
							// turn clockwise before compressing.
							if (orientation == null || "".equals(orientation)) {
								ori = 0;
							} else {
								ori = Integer.parseInt(orientation);
							}
							if ((ori) != 0) {
								Matrix matrix = new Matrix();
								int width = currentBitmap.getWidth();
								int height = currentBitmap.getHeight();
								matrix.setRotate(ori);
								Bitmap pic = Bitmap.createBitmap(currentBitmap,
										0, 0, width, height, matrix, true);
								
								currentBitmap = pic;
							}
							// 压缩质量
							currentBitmap.compress(Bitmap.CompressFormat.JPEG,
									70, fos);
							fos.close();

							if (!isFileSource) {
								imageCursor.close();
							}

						} catch (IOException e) {
							e.printStackTrace();
						}
					}

					showImagePreview();
				}
				break;
			}
		}

		// The superclass call runs only when a result Intent was returned.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {

		if (v.getId() == ViewIds.backButton) {
			finish();

		} else if (v.getId() == ViewIds.refreshButton) {
			// 刷新页面
			btnRefresh.setEnabled(false);
			emptyView.setVisibility(View.VISIBLE);
			loadingView.setVisibility(View.VISIBLE);
			btnRefresh.setVisibility(View.GONE);
			ConsultLoadTask task = new ConsultLoadTask(this);
			task.execute("");

		} else if (v.getId() == ViewIds.reloadLayout) {
			// 重新加载数据
			ConsultLoadTask activeTask = new ConsultLoadTask(this);
			activeTask.execute("");

		} else if (v.getId() == ViewIds.sendButton) {
			// 发送文字信息
			if (inputText.getText().toString().trim().length() > 0) {
				btnSend.setEnabled(false);
				sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
						Locale.getDefault()).format(new Date(System
						.currentTimeMillis()));

				// The new item is flagged as a user reply and timestamped with the same sendTime
				// used for this send.
				ConsultAnswer item = new ConsultAnswer();
				replyFlag = true;
				item.setContent(inputText.getText().toString().trim());
				item.setCreateTime(sendTime);
				item.setType("user");
				item.setReplyFlag(replyFlag);

				messageList.addAnswer(item);

				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(inputText.getWindowToken(), 2);
				listAdapter.notifyDataSetChanged();
				// After addAnswer the last index is the count minus one, which scrolls the list to
				// the new message.
				listView.setSelection(messageList.getAnswerCount() - 1);

				// The trimmed text is copied into both fields before the input box is cleared
				// below, so saveSendRecord can still store it whichever field useAltText selects.
				sentText = inputText.getText().toString().trim();
				sentTextAlt = inputText.getText().toString().trim();

				// 处理发送信息
				sendTask = new ConsultSubmitTask(this);
				sendTask.execute("");

				inputText.setText("");

				listAdapter.setSendingState(false, true);

				// Passes the count after the add, which is one past the new message's index.
				listAdapter.setSendingPosition(messageList.getAnswerCount());
			} else {
				Toast.makeText(this, getString(ResStrings.inputEmpty),
						Toast.LENGTH_SHORT).show();
			}

		} else if (v.getId() == ViewIds.inputText) {
			// 点击输入框无需处理
		} else if (v.getId() == ViewIds.phoneButton) {

			// Only the no-network case is handled here, with a centered toast.
			if (new NetworkChecker(this).isNetworkAvailable()) {
			} else {
				Toast toast = Toast.makeText(getApplicationContext(),
						ResStrings.networkUnavailable, Toast.LENGTH_SHORT);
				toast.setGravity(Gravity.CENTER, 0, 0);
				toast.show();
			}

		} else if (v.getId() == ViewIds.attachButton) {
			// 调用设备上的程序，进行选择或摄像
			((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(inputText.getWindowToken(), 2);

			if (attachPopup == null) {
				// Created once and reused; the sheet's buttons report back through this same
				// onClick as pickPhotoButton and takePhotoButton.
				attachPopup = new ActionSheet(this, this);
			}

			attachPopup.showAtLocation((View) findViewById(ViewIds.rootLayout),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		} else if (v.getId() == ViewIds.pickPhotoButton) {
			// 选择附件图片
			attachPopup.dismiss();
			// The folder is created before picking because onActivityResult writes the preview
			// JPEG into it.
			if (!appendImageDir.exists()) {
				appendImageDir.mkdirs();
			}

			try {
				Intent i = new Intent(
						Intent.ACTION_PICK,
						android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

				// Request code 1020 routes the result to the gallery branch of onActivityResult.
				startActivityForResult(i, 1020);
			} catch (Exception localException) {
				localException.printStackTrace();
				Toast.makeText(this, getString(ResStrings.galleryUnavailable),
						Toast.LENGTH_SHORT).show();
			} 
		} else if (v.getId() == ViewIds.takePhotoButton) {
			// 拍摄附件图片
			attachPopup.dismiss();
			if (Environment.getExternalStorageState().equals(
					Environment.MEDIA_MOUNTED)) {
				if (!appendImageDir.exists()) {
					appendImageDir.mkdirs();
				}
				Intent intent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				// The output file is named after the package inside the append-image folder and is
				// reused for each photo.
				cameraFile = new File(appendImageDir, getPackageName());
				try {
					cameraFile.createNewFile();
					intent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(cameraFile));
				} catch (IOException e) {
					e.printStackTrace();
				}
				// Request code 1010 routes the result to the camera branch; it is started even if
				// creating the output file failed.
				startActivityForResult(intent, 1010);
			} else {
				Toast.makeText(this, getString(ResStrings.noSdcard),
						Toast.LENGTH_SHORT).show();
			}
		}  else if (v.getId() == ViewIds.toolbar) {
			if (expertDialog == null) {
				// Built once, then refreshed on every toolbar tap.
				expertDialog = new ExpertDetailDialog(this, this, StyleIds.dialogStyle);
			}
			expertDialog.refresh();
		} else if (v.getId() == ViewIds.bookButton) {
			StatService.onEvent(this, "MyConsultDetail", "预约按钮点击");
			Intent intent = new Intent();
			intent.setClass(this,
					com.caldenex.expertlib.activitys.PlusListActivity.class);
			// Passes the expert's id and name to the booking screen and also stores the name in
			// the "plus" preferences.
			intent.putExtra("docID", messageList.getExpertId());
			intent.putExtra("docName", messageList.getName());
			SharedPreferences prefs = getSharedPreferences("plus", 0);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putString("docName", messageList.getName());
			editor.commit();
			startActivity(intent);
		}
	}

	// 记录发送时间，并保存待发送的文字或图片记录
	static void saveSendRecord(MyConsultDetailActivity activity) {
		// Stamps imageRecord with the current time in "yyyy-MM-dd HH:mm:ss" form, creating the
		// record if no image was ever chosen.
		activity.sendTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));
		if (activity.imageRecord == null) {
			activity.imageRecord = new QueryState();
		}
		activity.imageRecord.setTime(activity.sendTime);
		// Each pending flag is cleared as its record is written, so a second call stores nothing
		// more. Text records carry the text and an empty image path; image records carry an empty
		// text and the image path, the same in both useAltText branches.
		if (activity.pendingTextSend) {
			activity.pendingTextSend = false;
			if (activity.useAltText) {
				SendFailureConsultDao.insertFailure(activity.consultId, activity.userId,
						"user", activity.sendTime, activity.sentTextAlt, 1, "");
			} else {
				SendFailureConsultDao.insertFailure(activity.consultId, activity.userId,
						"user", activity.sendTime, activity.sentText, 1, "");
			}
		}
		if (activity.pendingImageSend) {
			activity.pendingImageSend = false;
			if (activity.useAltText) {
				SendFailureConsultDao.insertFailure(activity.consultId, activity.userId,
						"user", activity.sendTime, "", 1,
						activity.imageRecord.getImagePath());
			} else {
				SendFailureConsultDao.insertFailure(activity.consultId, activity.userId,
						"user", activity.sendTime, "", 1,
						activity.imageRecord.getImagePath());
			}
		}
	}

	// 将待发送图片复制到提问缓存目录，并加入列表
	static void cacheQuestionImage(MyConsultDetailActivity activity) {
		// Names the copy with a 12-digit yyMMddHHmmss stamp plus "cache.jpg"; two calls within one
		// second give the same name, and cover=true replaces the earlier file.
		lastImageStamp = new SimpleDateFormat("yyMMddHHmmss",
				Locale.getDefault()).format(new Date(System.currentTimeMillis()));
		String path = Environment.getExternalStorageDirectory().getPath() + "/Ask/MyQuestionCacheImage/" + lastImageStamp
				+ "cache.jpg";
		copyFile(new File(activity.imageRecord.getImagePath()), new File(path),
				true);
		activity.listAdapter.addImage(path);
	}

	// 将待发送图片复制到图片缓存目录，文件名由key生成
	static void cacheImageForKey(MyConsultDetailActivity activity, String key) {
		lastImageStamp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
				.format(new Date(System.currentTimeMillis()));
		// The file name is the MD5-based name Md5FileNameGenerator gives the key, so the copy sits
		// in the image cache folder under the key's name.
		String path = activity.imageCachePath
				+ new Md5FileNameGenerator().generate(key);
		copyFile(new File(activity.imageRecord.getImagePath()), new File(path),
				true);
	}

	// 删除该咨询中将要重发的那条发送失败记录
	static boolean deleteSendFailure(MyConsultDetailActivity activity) {
		// Deletes by consultation id and docPosition, which must already point at the record being
		// retried.
		return SendFailureConsultDao.deleteById(activity.consultId,
				activity.docPosition);
	}

	/**
	 * Copies only when the source is an existing readable regular file, otherwise does nothing.
	 * Missing parent folders are created, an existing target is deleted first when cover is true,
	 * and bytes move in 1 KB chunks until read returns 0 or -1.
	 */
	public static void copyFile(File SourceFile, File TargetFile, Boolean cover) {
		if (SourceFile.exists() && SourceFile.isFile()
				&& SourceFile.canRead()) {
			if (!TargetFile.getParentFile().exists()) {
				TargetFile.getParentFile().mkdirs();
			}
			if (TargetFile.exists() && cover) {
				TargetFile.delete();
			}
			try {
				FileInputStream input = new FileInputStream(SourceFile);
				FileOutputStream output = new FileOutputStream(TargetFile);
				byte[] buffer = new byte[1024];
				int length;
				while ((length = input.read(buffer)) > 0) {
					output.write(buffer, 0, length);
				}
				input.close();
				output.close();
			} catch (Exception e) {
				Log.e("readfile", e.getMessage());
			}
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 移除所有缓存图片
		try {
			// Every file in the question cache folder is deleted on exit; these are the copies
			// made by cacheQuestionImage.
			File imgfiles = new File(Environment.getExternalStorageDirectory().getPath() + "/Ask/MyQuestionCacheImage/");
			File[] fs = imgfiles.listFiles();
			for (int i = 0; i < fs.length; i++) {
				fs[i].delete();
			}

			File myimgfiles = new File(Environment.getExternalStorageDirectory().getPath() + "/Ask/ConsultAppendImage/");
			File[] myfs = myimgfiles.listFiles();
			// 如果数量大于一百张，则删除前一半图片；否则保留图片
			if (myfs.length > 100) {
				for (int i = 0; i < myfs.length / 2; i++) {
					if (myfs[i].getName().contains("jpg")) {
						myfs[i].delete();
					}
				}
			}
		} catch (Exception e) {
			Log.e("FileDeleteError", "MyConsultDetailActivity Delete CachePic Error");
		}

		// Only tasks still RUNNING are cancelled with interruption; finished or never-started
		// tasks are left alone.
		if ((sendTask != null)
				&& (sendTask.getStatus() == AsyncTask.Status.RUNNING)) {
			sendTask.cancel(true);
		}

		if ((uploadTask != null)
				&& (uploadTask.getStatus() == AsyncTask.Status.RUNNING)) {
			uploadTask.cancel(true);
		}
	}

	/* 取出JSON中的data字段并去掉反斜杠 */
	static String extractDataField(String in) {
		// Returns null when the input is not a JSON object, and "" when it has no "data" member,
		// since optString falls back to an empty string.
		String data = null;
		try {
			JSONObject obj = new JSONObject(in);
			String result = obj.optString("data");
			data = result.replace("\\", "");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		return data;
	}

	/** 重载返回按键功能 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && imagePanel.isShown()) {
			contentPanel.setVisibility(View.VISIBLE);
			imagePanel.setVisibility(View.GONE);
			return true;
		} else { // 如果不是back键正常响应
			return super.onKeyDown(keyCode, event);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The visibility flag mirrors the resumed state for other code in this class to read.
		isVisible = false;
		StatService.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isVisible = true;
		StatService.onResume(this);
	}

	@Override
	public boolean onTouch(View v, MotionEvent e) {
		// The start Y is taken only on the first ACTION_DOWN of a gesture; ACTION_UP resets the
		// flag so the next gesture records a new start.
		if(e.getAction() == MotionEvent.ACTION_DOWN){
			if(!isTouching){
				isTouching = true;
				touchStartY = (int) e.getY();
			}
		}
		if(e.getAction () ==MotionEvent.ACTION_MOVE){
			// A drag of 80 px or more hides or shows the toolbar: starting at y=300, moving to
			// y=385 (85 down) hides it, and moving to y=215 (85 up) shows it again.
			if((e.getY() - touchStartY) >= 80){
				toolbar.setVisibility(View.GONE);
			}else if((touchStartY - e.getY()) >= 80){
				toolbar.setVisibility(View.VISIBLE);
			}
		}
		if(e.getAction() == MotionEvent.ACTION_UP){
			if(isTouching){
				isTouching = false;
			}
		}
		// Returning false leaves the event unconsumed, so the touched view still scrolls and
		// handles clicks.
		return false;
	}

}
