/*
 * Holds the data of one row in the workmate list; the three int fields start at 0 and select
 * starts at false, so a fresh instance reads as unselected with no dialogues.
 */
package com.brilenor.app.business.workmate.model;

/**
 * A workmate row: name, login status, dialogue count and selection.
 */
public class WorkmateBean {
    private int id;
    private String name;
    /**
     * The class gives no meaning to particular status numbers; it only stores and returns them.
     */
    private int loginStatus;
    private int dialogueCount;
    private boolean select;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getLoginStatus() {
        return loginStatus;
    }

    public void setLoginStatus(int loginStatus) {
        this.loginStatus = loginStatus;
    }

    public int getDialogueCount() {
        return dialogueCount;
    }

    public void setDialogueCount(int dialogueCount) {
        this.dialogueCount = dialogueCount;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
