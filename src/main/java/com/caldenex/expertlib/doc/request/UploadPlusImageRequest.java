/*
 * Uploads one image file as the form field imgfile; once uploadImage returns true, getUploadResult
 * reads the response as a String.
 */
package com.caldenex.expertlib.doc.request;

import android.content.Context;

/**
 * 预约电话辅助提交上传图片请求
 * 图片接口表单传入,其它参数为空
 * 结果就一个文件名
 *
 */


public final class UploadPlusImageRequest extends ExpertFormRequest
{
	public UploadPlusImageRequest(Context context)
	{
		super(context);
		setAction("upload_plus_image");
	}
	
	public final boolean  uploadImage(String imageFile){
		addFileParam("imgfile", imageFile);
		this.setCacheKey("");
		return submitRequest();		
	}
	
	public final String getUploadResult(){
    	try
		{
    		// Any exception here, such as a ClassCastException when the response is not a String,
    		// is printed and turned into "", which the insert requests treat as failure.
    		return (String)this.getResponse();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return "";
		}		
	}

}
