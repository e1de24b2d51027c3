// Stand-in for the live-room core's LPBleDevice (not served by a registry): a Bluetooth pen.
package com.baijiayun.livecore.models;

public class LPBleDevice {
    public String name;

    public LPBleDevice(String name) {
        this.name = name;
    }
}
