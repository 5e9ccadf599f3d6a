package com.qualeno.kalker.Data;

/*
    Example query result item from server
 */

public class QueryItem {
    /**
     * Only id is kept from each result item; Gson skips other keys.
     */
    public int id;
}
