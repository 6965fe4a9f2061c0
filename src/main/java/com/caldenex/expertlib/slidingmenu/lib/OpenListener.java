/*
 * Callback interface with one method, open, for when the menu opens.
 */
package com.caldenex.expertlib.slidingmenu.lib;

/**
 * 菜单打开时回调
 */
public interface OpenListener {

	public void open();

}
