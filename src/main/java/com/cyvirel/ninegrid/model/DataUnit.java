/*
 * Mutable record for one list entry: its text, the b_click, b_hasfilp and bFolder flags, and an
 * optional nested list of further DataUnit entries.
 */
package com.cyvirel.ninegrid.model;

import java.util.ArrayList;

public class DataUnit {
    /**
     * Public, and set to false by the constructor; it has no accessor, so callers read and write
     * the field directly.
     */
    public boolean b_click;
    private boolean b_hasfilp;
    private boolean bFolder;
    /**
     * Stays null until setNext is called, because the constructor never assigns it, so readers
     * must handle null.
     */
    private ArrayList<DataUnit> next;
    private String text;

    public DataUnit(boolean bFolder, boolean b_hasfilp, String text) {
        this.b_click = false;
        this.bFolder = bFolder;
        this.b_hasfilp = b_hasfilp;
        this.text = text;
    }

    /**
     * Returns the stored list reference itself, so a caller's changes to it show up in this unit.
     */
    public ArrayList<DataUnit> getNext() {
        return this.next;
    }

    public String getText() {
        return this.text;
    }

    public boolean isB_hasfilp() {
        return this.b_hasfilp;
    }

    public boolean isbFolder() {
        return this.bFolder;
    }

    public void setB_hasfilp(boolean b_hasfilp) {
        this.b_hasfilp = b_hasfilp;
    }

    public void setNext(ArrayList<DataUnit> next) {
        this.next = next;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setbFolder(boolean bFolder) {
        this.bFolder = bFolder;
    }
}
