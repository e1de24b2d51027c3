// Stand-in for the live-room core's LiveRoom (not served by a registry): one class room.
package com.baijiayun.livecore.context;

public class LiveRoom {
}
