package com.rennevan.visit.eventbus;

/** 图文咨询设置已更改 */
public class RefreshTWSetEvent {
}
