package com.caldenex.expertplus.view;

/**
 * CustomScrollLayout的翻页监听者；翻页由监听者自己调用scrollToPage完成
 */
public interface PageChangeListener {
}
