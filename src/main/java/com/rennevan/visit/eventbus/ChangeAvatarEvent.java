package com.rennevan.visit.eventbus;

/**
 * 头像已裁剪保存到 Constants.IMAGE_PATH + Constants.IMAGE_NAME
 */
public class ChangeAvatarEvent {
}
