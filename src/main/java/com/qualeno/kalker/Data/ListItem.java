package com.qualeno.kalker.Data;

/**
 * One person in the caregiver and patient lists, as the server sends it.
 */
public class ListItem {
    public int id;
    public String name;
    public String avatar;
    public String phone;
}
