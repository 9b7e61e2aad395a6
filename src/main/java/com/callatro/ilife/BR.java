package com.callatro.ilife;

/**
 * Ids of the bindable variables the layouts declare; the binding classes and the mapper's
 * InnerBrLookup use the same numbers.
 */
public class BR {
    public static final int _all = 0;
    public static final int bean = 1;
    public static final int clickListener = 2;
    public static final int data = 3;
    public static final int equipment = 4;
    public static final int headPic = 5;
    public static final int itemP = 6;
    public static final int mobile = 7;
    public static final int name = 8;
    public static final int position = 9;
    public static final int userBean = 10;
}
