package com.rennevan.visit.eventbus;

/** 病例新增或删除, 病例列表刷新 */
public class AddCaseEvent {
}
