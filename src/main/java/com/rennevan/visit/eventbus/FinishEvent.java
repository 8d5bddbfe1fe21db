package com.rennevan.visit.eventbus;

/** 评价已提交 */
public class FinishEvent {
}
