/*
 * Bean for one game category tab holding id, name and a raw is_hot string; isHot is true only for
 * exactly "1", so null or any other value reads as not hot.
 */
package com.share.unite.game.bean;

public class GameTab {
    private String id;
    private String name;
    private String is_hot;

    public String getId() {
        return id;
    }

    public String getIs_hot() {
        return is_hot;
    }

    public String getName() {
        return name;
    }

    public boolean isHot() {
        return "1".equals(getIs_hot());
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIs_hot(String is_hot) {
        this.is_hot = is_hot;
    }

    public void setName(String name) {
        this.name = name;
    }
}
