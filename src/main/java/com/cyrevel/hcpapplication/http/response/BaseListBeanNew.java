package com.cyrevel.hcpapplication.http.response;

import java.util.ArrayList;

/**
 * One page of a paged list.
 */
public class BaseListBeanNew<T> {
    private ArrayList<T> records;

    public ArrayList<T> getRecords() {
        return records;
    }
}
