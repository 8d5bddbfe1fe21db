package com.rennevan.visit.eventbus;

/**
 * 挂号已提交, 挂号途中的界面关闭
 */
public class EndRegistrationEvent {
}
