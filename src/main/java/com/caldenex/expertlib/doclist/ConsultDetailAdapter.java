/*
 * Builds the rows of a consultation thread from a ConsultDetailLoader. Row 0 shows the question
 * and row n shows answer n-1, so the row count is the answer count plus one. The caller sets the
 * sending flags and the sending row. getView then shows a progress area on that row and keeps its
 * progress bar, percent text and spinner in fields, so the caller can update them during an
 * upload. Rows marked as failed show a resend button, which reports back through OnResendListener.
 */
package com.caldenex.expertlib.doclist;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.caldenex.expertlib.DrawableIds;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.adapter.OnResendListener;
import com.caldenex.expertlib.doc.consult.ConsultDetailLoader;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 咨询详情列表：第0行是提问，其后每行一条回复（专家靠左，用户靠右）。
 * 发送中的一行显示进度，发送失败的一行显示重发。
 */
public final class ConsultDetailAdapter extends BaseAdapter {
	private Context context;
	private ConsultDetailLoader loader;
	private OnResendListener callback;
	// 正在发送图片 / 文字
	private boolean imageSending = false;
	private boolean textSending = false;
	// 正在发送的行号，-1为没有
	private int sendingPosition = -1;
	private ProgressBar progressBar;
	private TextView percentText;
	private View spinnerView;

	public ConsultDetailAdapter(Context context) {
		this.context = context;
	}

	public void setData(ConsultDetailLoader loader) {
		this.loader = loader;
	}

	public void setCallback(OnResendListener callback) {
		this.callback = callback;
	}

	public void setSendingState(boolean image, boolean text) {
		imageSending = image;
		textSending = text;
	}

	public void setSendingPosition(int position) {
		sendingPosition = position;
	}

	// 去掉该行的发送失败标记
	public void clearFailed(int position) {
		// Row 0 is the question, so adapter positions run one ahead of answer indexes: position 3
		// clears answer 2.
		loader.clearAnswerType(position - 1);
	}

	// 正在发送的那一行改为显示这张图片
	public void addImage(String path) {
		// Converts sendingPosition the same way, so setSendingPosition must come first; row 4 maps
		// to answer 3.
		loader.addPicture(sendingPosition - 1, path);
	}

	public ProgressBar getProgressBar() {
		return progressBar;
	}

	public TextView getPercentText() {
		return percentText;
	}

	public View getSpinnerView() {
		return spinnerView;
	}

	@Override
	public int getCount() {
		// A null loader gives 0 rows, so getView, which reads loader without a check, is not
		// reached before setData.
		return loader == null ? 0 : loader.getAnswerCount() + 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so the views saved for
		// the sending row always belong to the row just built.
		View row = LayoutInflater.from(context).inflate(LayoutIds.consultDetailItem, parent, false);
		final int index = position - 1;
		// The question row is never treated as a doctor answer, so it is right-aligned with the
		// user bubble.
		boolean doctor = position > 0 && loader.isDoctorAnswer(index);
		final String text = position == 0 ? loader.getContent() : loader.getAnswerDetail(index);
		List pictures = position == 0 ? loader.getQuestionPictures() : loader.getPictures(index);

		((LinearLayout) row).setGravity(doctor ? Gravity.LEFT : Gravity.RIGHT);
		TextView contentView = (TextView) row.findViewById(ViewIds.answerContent);
		contentView.setText(text);
		// Empty text hides the bubble and leaves only the pictures, as in a reply that is only an
		// image.
		contentView.setVisibility(text.equals("") ? View.GONE : View.VISIBLE);
		contentView.setBackgroundResource(doctor ? DrawableIds.bubbleDoctor : DrawableIds.bubbleUser);
		((TextView) row.findViewById(ViewIds.answerTime)).setText(position == 0 ? loader.getCreateTime() : loader.getAnswerDate(index));

		LinearLayout imagesLayout = (LinearLayout) row.findViewById(ViewIds.answerImages);
		for (int i = 0; pictures != null && i < pictures.size(); i++) {
			String path = (String) pictures.get(i);
			ImageView image = new ImageView(context);
			image.setLayoutParams(new LinearLayout.LayoutParams(160, 160));
			ImageLoader.getInstance().displayImage(path.startsWith("/") ? "file://" + path : path, image, null, null);
			imagesLayout.addView(image);
		}
		// Only the first picture is handed to a resend, and an empty string stands for a reply
		// with no picture.
		final String imagePath = pictures != null && pictures.size() > 0 ? (String) pictures.get(0) : "";

		// 发送中：图片显示百分比，文字只显示等待
		View sendingLayout = row.findViewById(ViewIds.sendingLayout);
		if (position == sendingPosition && (imageSending || textSending)) {
			sendingLayout.setVisibility(View.VISIBLE);
			spinnerView = row.findViewById(ViewIds.sendingSpinner);
			progressBar = (ProgressBar) row.findViewById(ViewIds.sendingProgress);
			percentText = (TextView) row.findViewById(ViewIds.sendingPercent);
			// Only image uploads show a percentage; sending text shows the spinner without one.
			percentText.setVisibility(imageSending ? View.VISIBLE : View.GONE);
		} else {
			sendingLayout.setVisibility(View.GONE);
		}

		// 发送失败（状态1）的行可以点击重发
		View resendView = row.findViewById(ViewIds.resendButton);
		// Answer type 1 marks a failed send. The row now being sent is excluded, so it never shows
		// the progress area and the resend button together.
		if (position > 0 && loader.getAnswerType(index) == 1 && position != sendingPosition) {
			resendView.setVisibility(View.VISIBLE);
			resendView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (callback != null) {
						// The third argument is true exactly when the row has at least one
						// picture.
						callback.onResend(text, loader.getAnswerId(index), !imagePath.equals(""), position, imagePath);
					}
				}
			});
		} else {
			resendView.setVisibility(View.GONE);
		}
		return row;
	}
}
