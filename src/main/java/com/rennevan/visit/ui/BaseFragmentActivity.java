package com.rennevan.visit.ui;

/**
 * 含Fragment的界面的基类
 */
public class BaseFragmentActivity extends BaseActivity {
}
