/*
 * Wraps an ad manager and an AdDialog for one ad space id, and keeps a running flag so a load is
 * issued only once until a subclass calls markStopped. start asks the manager to load, and show
 * hands the dialog to the manager. The setters pass display options on to the manager or the
 * dialog, and destroy dismisses the dialog and finishes the manager. Every method checks manager
 * or dialog for null, so once destroy has cleared them, later calls do nothing.
 */
package com.cyrovio.ads.view;

import android.widget.ImageView;

import com.cyrovio.ads.log.FileLogger;
import com.cyrovio.ads.manage.AdManager;
import com.cyrovio.ads.manage.BaseAdController;

/**
 * 广告控制器，用于控制广告的展示，设置索引，设置关闭，设置状态监听等
 * 
 * 
 */
public class AdController
{
    /** 广告管理器 */
    protected BaseAdController manager;
    /** 广告内容布局 */
    protected AdDialog dialog = null;
    /** 是否运行中 */
    private boolean running = false;
    /** 广告位id */
    protected String adSpaceId;

    public AdController(String adSpaceId)
    {
        this.adSpaceId = adSpaceId;
    }

    /**
     * 是否运行中
     * 
     * @return 是否运行中
     */
    private boolean isRunning()
    {
        return running;
    }

    /**
     * 设置开启广告运行控制
     */
    private void markRunning()
    {
        FileLogger.log("设置控制器开始运行");
        running = true;
    }

    /**
     * 设置停止广告运行
     */
    protected final void markStopped()
    {
        FileLogger.log("设置控制器运行结束");
        this.running = false;
    }

    /**
     * 销毁
     */
    public void destroy()
    {
        if ( dialog != null )
        {
            if ( dialog.isShowing())
            {
                dialog.dismiss();
            }
        }
        dialog = null;
        if ( manager != null )
        {
            manager.finish();
            manager = null;
        }
    }

    /**
     * 设置广告事件确认
     * 
     * @param confirm
     *            广告事件确认-通知广告管理器
     */
    public void setAdEventConfirm(int confirm)
    {
        if ( manager != null )
        {
            // Status codes are forwarded only when AdManager's isAdEventHandleByAccessParty
            // returns true; otherwise the confirm value is ignored.
            if ( AdManager.getInstance().isAdEventHandleByAccessParty())
            {
                manager.onStatus(confirm);
            }
        }
    }

    /**
     * 设置缩放类型
     * 
     * @param type
     */
    public void setScaleType(ImageView.ScaleType type)
    {
        if ( manager != null )
        {
            manager.setScaleType(type);
        }
    }

    /**
     * 设置广告标签图是否可见
     * 
     * @param visible
     */
    public void setTagViewVisible(boolean visible)
    {
        if ( dialog != null )
        {
            dialog.setTagVisible(visible);
        }
    }

    /**
     * 手动展现广告内容
     */
    public void show()
    {
        // Only a dialog that exists and is not yet showing is passed to the manager's
        // onAdViewEvent; a dialog already on screen is left alone.
        if ( dialog != null && !dialog.isShowing())
        {
            if ( manager != null )
            {
                manager.onAdViewEvent(dialog);
            }
        }
    }

    /**
     * 开始获取广告
     */
    public void start()
    {
        start(null);
    }

    /**
     * 开始获取广告
     */
    public void start(String tag)
    {
        // With no manager, start does nothing and leaves the flag clear. A second call while
        // running only logs, so duplicate loads are dropped until markStopped resets the flag.
        if ( manager != null )
        {
            if ( isRunning())
            {
                FileLogger.log("已经在请求广告数据中");
            }
            else
            {
                markRunning();
                manager.setTag(tag).load();
            }
        }
    }
}
