// Stand-in for the live-room core's LPStudyUserStatus (not served by a registry): one studier's
// rank, state flags (1 = yes) and study time in seconds.
package com.baijiayun.livecore.models;

public class LPStudyUserStatus {
    public int rank;
    public String userName;
    public long duration;
    public int isLeave;
    public int isHangUp;
    public int isActive;
    public int isTutor;
}
