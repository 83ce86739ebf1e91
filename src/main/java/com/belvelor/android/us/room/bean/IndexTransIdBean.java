/*
 * Holds four strings that can be set only through setters and read back only through toString,
 * which prints each value quoted. There are no getters and no declared constructor, so any unset
 * field prints as null.
 */
package com.belvelor.android.us.room.bean;

public class IndexTransIdBean {
    private String type;
    private String name;
    private String tblName;
    private String rootpage;


    public void setName(String name) {
        this.name = name;
    }

    public void setRootpage(String rootpage) {
        this.rootpage = rootpage;
    }

    public void setTblName(String tblName) {
        this.tblName = tblName;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return "IndexTransIdBean{" + "type='" + type + '\'' + ", name='" + name + '\'' + ", tblName='" + tblName
                + '\'' + ", rootpage='" + rootpage + '\'' +
                '}';
    }
}
