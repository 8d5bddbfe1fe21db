package com.rennevan.visit.eventbus;

/**
 * 用户资料变了, 显示资料的界面重新获取
 */
public class UserinfoRefreshEvent {
}
