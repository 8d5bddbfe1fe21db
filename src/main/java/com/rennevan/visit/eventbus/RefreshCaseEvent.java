package com.rennevan.visit.eventbus;

/** 挂号病例已修改(如脉象), 病例详情刷新 */
public class RefreshCaseEvent {
}
