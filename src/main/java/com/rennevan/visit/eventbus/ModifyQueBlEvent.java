package com.rennevan.visit.eventbus;

/** 病例的某一部分已修改, 病例总览刷新 */
public class ModifyQueBlEvent {
}
