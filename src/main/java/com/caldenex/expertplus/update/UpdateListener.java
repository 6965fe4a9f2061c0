package com.caldenex.expertplus.update;

/**
 * 版本检测结果
 */
public interface UpdateListener {
	// 有新版本时为新版本信息，已是最新版本时为null
	void onCheckResult(UpdateInfo info);

	// 检测失败(网络或服务器错误)
	void onCheckFailed();
}
