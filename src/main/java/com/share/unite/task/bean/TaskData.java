/*
 * Mutable holder of thirteen text fields that describe one task, named in snake_case with matching
 * get and set pairs. Every field is stored as a String, including ones that read like flags or
 * ordering such as is_authorized and sort. There is no parsing or validation, and any field that
 * is never set stays null.
 */
package com.share.unite.task.bean;

public class TaskData {

    private String btn_close;
    private String cpl_id;
    private String down_path;
    private String down_url;
    private String icon;
    private String id;
    /**
     * Kept as raw text, so any true or false meaning has to be parsed by the caller.
     */
    private String is_authorized;
    private String package_name;
    /**
     * Sorted directly as text, this orders "10" before "9"; it has to be parsed to sort by number.
     */
    private String sort;
    private String step;
    private String tips;
    private String title;
    private String type;

    public String getBtn_close() {
        return btn_close;
    }

    public void setBtn_close(String btn_close) {
        this.btn_close = btn_close;
    }

    public String getCpl_id() {
        return cpl_id;
    }

    public void setCpl_id(String cpl_id) {
        this.cpl_id = cpl_id;
    }

    public String getDown_path() {
        return down_path;
    }

    public void setDown_path(String down_path) {
        this.down_path = down_path;
    }

    public String getDown_url() {
        return down_url;
    }

    public void setDown_url(String down_url) {
        this.down_url = down_url;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIs_authorized() {
        return is_authorized;
    }

    public void setIs_authorized(String is_authorized) {
        this.is_authorized = is_authorized;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getSort() {
        return sort;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getTips() {
        return tips;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
