/*
 * Pairs a content ID with a count that can be stepped up or down. equals and hashCode use
 * contentId only, so in lists or sets an item with the same ID matches regardless of num.
 */
package com.velteza.manager.model;

import android.text.TextUtils;

public class MultiChoiceModel {
    private String contentId;
    private int num;


    public MultiChoiceModel() {
    }

    public MultiChoiceModel(String contentId, int num) {
        this.contentId = contentId;
        this.num = num;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void addNum() {
        num++;
    }

    /**
     * There is no lower bound: calling this at 0 gives -1.
     */
    public void minusNum() {
        num--;
    }

    @Override
    public boolean equals(Object o) {
        // TextUtils.equals counts two null IDs as equal.
        if (o instanceof MultiChoiceModel && TextUtils.equals(contentId, ((MultiChoiceModel) o).contentId)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Agrees with equals: null IDs hash to 0, and equal IDs hash alike.
        return contentId == null ? 0 : contentId.hashCode();
    }
}
