package com.lantavik.umkm.data;

/**
 * One row of a simple list: title1 is its text, title2 its image URL.
 */
public class ListData {
    private String title1, title2;

    public String getTitle1() { return title1; }
    public void setTitle1(String title1) { this.title1 = title1; }
    public String getTitle2() { return title2; }
    public void setTitle2(String title2) { this.title2 = title2; }
}
