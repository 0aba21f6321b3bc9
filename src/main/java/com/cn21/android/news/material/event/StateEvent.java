/*
 * Event carrying a name, a position index, a total count and an enabled flag, built and posted by
 * BusHelper.postState.
 */
package com.cn21.android.news.material.event;

public class StateEvent
{
    public String name;
    public int index;
    public boolean enabled;
    public int total;
}
