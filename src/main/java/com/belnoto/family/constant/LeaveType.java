package com.belnoto.family.constant;

import com.belnoto.family.App;
import com.belnoto.family.R;

/**
 * The kinds of leave: the id a leave record stores, the name the form and the timeline show (in
 * the app's language).
 */
public enum LeaveType {
    PERSONAL(1, R.string.leave_personal),
    SICK(2, R.string.leave_sick),
    OTHER(3, R.string.leave_other);

    private final int id;
    private final int name;

    LeaveType(int id, int name) {
        this.id = id;
        this.name = name;
    }

    public static String[] getNameArray() {
        String[] names = new String[values().length];
        for (int i = 0; i < names.length; i++) {
            names[i] = App.getResString(values()[i].name);
        }
        return names;
    }

    /** "" for an unknown id. */
    public static String getNameById(int id) {
        for (LeaveType type : values()) {
            if (type.id == id) {
                return App.getResString(type.name);
            }
        }
        return "";
    }

    /** 0 for an unknown name. */
    public static int getIdByName(String name) {
        for (LeaveType type : values()) {
            if (App.getResString(type.name).equals(name)) {
                return type.id;
            }
        }
        return 0;
    }
}
