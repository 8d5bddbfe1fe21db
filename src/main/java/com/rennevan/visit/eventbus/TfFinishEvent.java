package com.rennevan.visit.eventbus;

/** 调理方案已保存 */
public class TfFinishEvent {
}
