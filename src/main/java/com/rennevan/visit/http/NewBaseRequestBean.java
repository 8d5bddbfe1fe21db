package com.rennevan.visit.http;

/**
 * 请求参数的基类, 其字段即请求参数
 */
public class NewBaseRequestBean {
}
