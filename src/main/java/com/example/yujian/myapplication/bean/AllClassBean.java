/*
 * Read-only holder for one course entry in the mixed home list; it declares no setters and no
 * constructor, so its fields are filled from outside the class.
 */
package com.example.yujian.myapplication.bean;

public class AllClassBean {
    private int id;
    private String uid;
    private int type;
    /**
     * BaseVariousRecycleviewAdapter.getItemViewType reads this value: 1 inflates the course card,
     * 2 the priced layout with its training-date view hidden, and any other value the priced
     * layout with that view shown.
     */
    private int viewType;
    private String className;
    private String classcover;
    private String classType;
    private int classPower;
    private int studymoney;
    private long PXTimeBegin;
    private long PXTimeEnd;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public int getViewType() {
        return viewType;
    }

    public String getClassName() {
        return className;
    }

    public String getClasscover() {
        return classcover;
    }

    public String getClassType() {
        return classType;
    }

    public int getClassPower() {
        return classPower;
    }

    public int getStudymoney() {
        return studymoney;
    }

    public long getPXTimeBegin() {
        return PXTimeBegin;
    }

    public long getPXTimeEnd() {
        return PXTimeEnd;
    }
}
