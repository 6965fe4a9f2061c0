package com.caldenex.expertlib.adapter;

/**
 * 重发一条发送失败的咨询消息
 */
public interface OnResendListener {
	/**
	 * @param text 消息文字
	 * @param docPosition 失败记录在本地库中的id
	 * @param isImage 是否为图片消息
	 * @param itemPosition 列表中的行号
	 * @param imagePath 图片的本地路径
	 */
	void onResend(String text, int docPosition, boolean isImage, int itemPosition, String imagePath);
}
