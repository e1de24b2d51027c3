package com.baijiayun.groupclassui.util

/**
 * Seconds as H:mm:ss, e.g. 3725 → "1:02:05".
 */
fun Long.convertTime(): String = String.format("%d:%02d:%02d", this / 3600, this / 60 % 60, this % 60)
