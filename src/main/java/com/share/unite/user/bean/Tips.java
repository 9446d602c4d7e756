/*
 * Holds one string setting per popup or toast window, with a getter and setter for each. AppConfig
 * carries an instance of it as video_ad_popup.
 */
package com.share.unite.user.bean;

/**
 * Plain holder with no defaults and no validation, so any string, including an empty one, is
 * stored as given.
 */
public class Tips {

    /**
     * toast_window_task - 任务前的小窗口
     * toast_window_permission - 权限提示横幅
     * toast_window_permission_delayed - 权限提示横幅（延迟展示）
     * offon_window - 关屏幕插屏
     */

    private String offon_window;
    /**
     * All five fields start as null and stay null until their setter is called, so each getter can
     * return null.
     */
    private String toast_window_deblock;
    private String toast_window_permission;
    private String toast_window_permission_delayed;
    private String toast_window_task;

    public String getOffon_window() {
        return offon_window;
    }

    public String getToast_window_deblock() {
        return toast_window_deblock;
    }

    public String getToast_window_permission() {
        return toast_window_permission;
    }

    /**
     * Kept apart from toast_window_permission, so the delayed banner's setting can differ from the
     * immediate one.
     */
    public String getToast_window_permission_delayed() {
        return toast_window_permission_delayed;
    }

    public String getToast_window_task() {
        return toast_window_task;
    }

    public void setOffon_window(String offon_window) {
        this.offon_window = offon_window;
    }

    public void setToast_window_deblock(String toast_window_deblock) {
        this.toast_window_deblock = toast_window_deblock;
    }

    public void setToast_window_permission(String toast_window_permission) {
        this.toast_window_permission = toast_window_permission;
    }

    public void setToast_window_permission_delayed(String toast_window_permission_delayed) {
        this.toast_window_permission_delayed = toast_window_permission_delayed;
    }

    public void setToast_window_task(String toast_window_task) {
        this.toast_window_task = toast_window_task;
    }
}
