package com.valnoto.scan.npsychic.bean;

/**
 * One scan in the history list (stored as JSON): the recognized text, the picture it came from
 * (null for a QR code), when it was made, and whether it is selected for deletion.
 */
public class HistoryBeanSR implements java.io.Serializable {
    private int id;
    private String imageUrl;
    private String result;
    private String time;
    private boolean isSelected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
