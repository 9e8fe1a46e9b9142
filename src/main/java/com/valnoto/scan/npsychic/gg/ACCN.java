/*
 * Holds one lazily created, process-wide set of settings: numeric values with built-in defaults,
 * several strings, a token flag and a save flag. Every value except the push switch lives only in
 * this object's fields, read and written through getter and setter pairs. The push switch is never
 * held in a field; it is read and written through MmkvUtilSR under the key "person_push". Only the
 * instance reference is volatile, and the setters do no locking.
 */
package com.valnoto.scan.npsychic.gg;

import com.valnoto.scan.npsychic.util.MmkvUtilSR;

public class ACCN {
    /**
     * Volatile so that the unlocked first check in getInstance never sees a reference to a
     * half-built object.
     */
    private static volatile ACCN instance;
    private double tem0 = 35.0;
    private double tem = 26.0;
    private int saveTime = 30;
    private String callback;
    private double wxSize = 1.1;
    private double clearSize = 1.2;
    private double deepSize = 1.4;
    private int netPer = 20;
    private float testNet = 5.0f;
    private String url;
    private String img;
    private String title;
    private String text;
    /**
     * A boxed Boolean, so setHasGotToken(null) is accepted; the getter then returns null, and
     * unboxing that result into a boolean would throw.
     */
    private Boolean hasGotToken = false;
    private boolean save = false;

    /**
     * Double-checked locking: the lock is taken only while instance is still null, and the second
     * check inside it stops two racing threads from each creating an instance.
     */
    public static ACCN getInstance() {
        if (instance == null) {
            synchronized (ACCN.class) {
                if (instance == null) {
                    instance = new ACCN();
                }
            }
        }
        return instance;
    }

    public Boolean getHasGotToken() {
        return hasGotToken;
    }

    public void setHasGotToken(Boolean hasGotToken) {
        this.hasGotToken = hasGotToken;
    }

    public double getTem0() {
        return tem0;
    }

    public void setTem0(double tem0) {
        this.tem0 = tem0;
    }

    public double getTem() {
        return tem;
    }

    public void setTem(double tem) {
        this.tem = tem;
    }

    public int getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(int saveTime) {
        this.saveTime = saveTime;
    }

    public String getCallback() {
        return callback;
    }

    public void setCallback(String callback) {
        this.callback = callback;
    }

    public double getWxSize() {
        return wxSize;
    }

    public void setWxSize(double wxSize) {
        this.wxSize = wxSize;
    }

    public double getClearSize() {
        return clearSize;
    }

    public void setClearSize(double clearSize) {
        this.clearSize = clearSize;
    }

    public double getDeepSize() {
        return deepSize;
    }

    public void setDeepSize(double deepSize) {
        this.deepSize = deepSize;
    }

    public int getNetPer() {
        return netPer;
    }

    public void setNetPer(int netPer) {
        this.netPer = netPer;
    }

    public float getTestNet() {
        return testNet;
    }

    public void setTestNet(float testNet) {
        this.testNet = testNet;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * Unlike the push switch, this flag exists only in memory and starts false for each new
     * instance.
     */
    public void setSave(boolean save) {
        this.save = save;
    }

    public boolean getSave() {
        return this.save;
    }

    /**
     * The value goes straight to MmkvUtilSR under "person_push"; this object keeps no copy of it.
     */
    public void setPush(boolean isSwitch) {
        MmkvUtilSR.set("person_push", isSwitch);
    }

    public boolean getPush() {
        return MmkvUtilSR.getBoolean("person_push");
    }

}
