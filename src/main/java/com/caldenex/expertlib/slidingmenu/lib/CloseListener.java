/*
 * Callback interface with one method, close, for when the menu closes.
 */
package com.caldenex.expertlib.slidingmenu.lib;

/**
 * 菜单关闭时回调
 */
public interface CloseListener {

	public void close();

}
