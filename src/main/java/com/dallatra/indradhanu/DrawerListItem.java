package com.dallatra.indradhanu;

/**
 * One entry of the navigation drawer: its icon and its name.
 */
public class DrawerListItem {
    public int iconId;
    public String name;
}
