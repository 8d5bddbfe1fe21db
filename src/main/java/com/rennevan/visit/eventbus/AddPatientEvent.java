package com.rennevan.visit.eventbus;

/**
 * 病人已添加或星级标记已改变, 病人列表重新请求
 */
public class AddPatientEvent {
}
