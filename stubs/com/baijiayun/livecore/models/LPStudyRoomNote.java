// Stand-in for the live-room core's LPStudyRoomNote (not served by a registry): a study room's note.
package com.baijiayun.livecore.models;

public class LPStudyRoomNote {
    public String title;
    public String content;

    public LPStudyRoomNote(String title, String content) {
        this.title = title;
        this.content = content;
    }
}
