/*
 * Callback that receives a filter given as an int value.
 */
package com.wellatec.textphoto.adapter;

public interface IFilter {
    public void setFilter(int filter);
}
