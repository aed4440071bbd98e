/*
 * Holds one room member's id, name and avatar link. GamePresenter.loadMembers parses the answer to
 * its member request into a list of these and hands it to showUserList.
 */
package com.alreza.data.bean;

/**
 * A member of a room, shown in the avatar row.
 */
public class UserInfo2 {

    private String id;
    private String name;
    /** Avatar URL. */
    private String readHeader;

    public UserInfo2() {
    }

    /**
     * Sets all three fields at once; none is checked, so null values are kept as given.
     */
    public UserInfo2(String id, String name, String readHeader) {
        this.id = id;
        this.name = name;
        this.readHeader = readHeader;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getReadHeader() {
        return readHeader;
    }

    public void setReadHeader(String readHeader) {
        this.readHeader = readHeader;
    }
}
