/*
 * Groups three task entries in the slots index, p1 and p2. Each slot is an independent TaskData
 * reference that stays null until it is set.
 */
package com.share.unite.task.bean;

public class TaskReward {

    private TaskData index;
    private TaskData p1;
    private TaskData p2;

    public TaskData getIndex() {
        return index;
    }

    public void setIndex(TaskData index) {
        this.index = index;
    }

    public TaskData getP1() {
        return p1;
    }

    public void setP1(TaskData p1) {
        this.p1 = p1;
    }

    public TaskData getP2() {
        return p2;
    }

    public void setP2(TaskData p2) {
        this.p2 = p2;
    }
}
