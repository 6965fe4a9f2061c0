package com.caldenex.expertplus.view;

/**
 * 下拉刷新监听
 */
public interface RefreshListener {
	// 列表头部被下拉并松开时调用
	void onRefresh();
}
