/*
 * Holds one list row, a drawable resource id with a title and a subtitle, set only by the
 * constructor; TipsActivity builds four and hands them to ItemAdapter.
 */
package com.zenmevo.smartguidee;

/**
 * One row of the tips list: an image resource, a title and a subtitle.
 */
public class Item {

    private int mImage;
    private String mTitle;
    private String mSub;

    public Item(int image, String title, String sub) {
        mImage = image;
        mTitle = title;
        mSub = sub;
    }

    public int getImage() {
        return mImage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSub() {
        return mSub;
    }
}
