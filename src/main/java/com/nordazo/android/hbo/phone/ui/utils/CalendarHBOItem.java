package com.nordazo.android.hbo.phone.ui.utils;

/**
 * An event of the device calendar: its id, title and start as epoch milliseconds in a string.
 */
public class CalendarHBOItem {

    private Integer id;
    private String name;
    private String date;

    public CalendarHBOItem(Integer id, String name, String date) {
        this.id = id;
        this.name = name;
        this.date = date;
    }

    public Integer getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }
}
