package com.baijiayun.liveuibase.toolbox.responder.model;

/**
 * One responder (buzzer) record: who answered first, and when.
 */
public class ResponderRecordModel {
}
