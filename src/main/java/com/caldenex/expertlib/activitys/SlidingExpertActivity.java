/*
 * Hosts the expert search and expert list fragments inside a sliding menu. onCreate sets the
 * layout, initialises AppContext and sizes the menu. It then attaches the menu and content views,
 * and adds both fragments in one transaction with the search fragment's listener wired to this
 * activity. The public methods forward to slidingMenu. The back key first closes an open menu
 * mask. Otherwise it cancels the list fragment's running load and finishes. Analytics are paused
 * and resumed along with the activity.
 */
package com.caldenex.expertlib.activitys;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.caldenex.expertlib.LayoutIds;
import com.caldenex.expertlib.ViewIds;
import com.caldenex.expertlib.app.AppContext;
import com.caldenex.expertlib.slidingmenu.lib.SlidingMenu;

/**
 * 带侧滑菜单的专家界面
 * 
 * 包含专家搜索和专家列表两部分
 */
public class SlidingExpertActivity extends FragmentActivity
{
    /**
     * 侧滑菜单
     */
    SlidingMenu slidingMenu;
    
    /**
     * 专家列表
     */
    ExpertListFragment expertListFragment;
    
    /**
     * 专家搜索
     */
    SearchExpertFragment searchFragment;

    /**
     * 显示菜单
     */
    public final void showMenu()
    {
        slidingMenu.toggle();
    }

    /**
     * 增加菜单开启监听事件
     */
    public final void addOpenListener(com.caldenex.expertlib.slidingmenu.lib.OpenListener openListener)
    {
        slidingMenu.setOpenListener(openListener);
    }

    /**
     * 增加菜单关闭监听事件
     */
    public final void addCloseListener(com.caldenex.expertlib.slidingmenu.lib.CloseListener closeListener)
    {
        slidingMenu.setCloseListener(closeListener);
    }

    /**
     * 显示主界面
     */
    public final void showContent()
    {
        slidingMenu.showLeftMenu();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.activitySlidingExpert);

        AppContext.init(this);

        getIntent().getExtras();

        // 宽度取屏幕宽度的 3/4
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        slidingMenu = (SlidingMenu) findViewById(ViewIds.slidingMenu);
        // Divides before multiplying. For example, a width of 1080 gives 1080 / 4 = 270 and 270 *
        // 3 = 810. A width of 1081 also gives 810, because the remainder is dropped.
        slidingMenu.setMenuWidth(dm.widthPixels / 4 * 3);
        slidingMenu.setRightMenu(getLayoutInflater().inflate(LayoutIds.menuFrame, null));
        slidingMenu.setContent(getLayoutInflater().inflate(LayoutIds.contentFrame, null));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        searchFragment = new SearchExpertFragment();
        ft.replace(ViewIds.searchExpertContainer, searchFragment);
        // The listener is set on the fragment object before the transaction is committed.
        searchFragment.setListener(new SlidingExpertSelectListener(this));

        expertListFragment = new ExpertListFragment();
        ft.replace(ViewIds.expertListContainer, expertListFragment);

        // commit schedules the transaction rather than running it at once, so the fragments' views
        // do not exist yet when onCreate returns.
        ft.commit();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            // maskView and loadTask must already be set by the first back press. A visible mask
            // means the menu is open, so the press only closes it and is consumed.
            if (expertListFragment.maskView.getVisibility() == View.VISIBLE)
            {
                slidingMenu.showLeftMenu();
                expertListFragment.maskView.setVisibility(View.GONE);
                return true;
            }

            // cancel(true) may interrupt the background thread. It is only called while the task
            // is running.
            if (expertListFragment.loadTask.getStatus() == AsyncTask.Status.RUNNING)
            {
                expertListFragment.loadTask.cancel(true);// 如果Task还在运行，则先取消它
            }
            // After finish the key still goes to super.onKeyDown, whose result is returned.
            this.finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        // Paired with StatService.onResume below so that analytics see each visible period.
        StatService.onPause(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        StatService.onResume(this);
    }

}
