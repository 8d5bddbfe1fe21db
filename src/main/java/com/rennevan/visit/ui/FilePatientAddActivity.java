package com.rennevan.visit.ui;

/** 病人填写病症描述并上传自己的照片, 见 FileAddActivity */
public class FilePatientAddActivity extends FileAddActivity {
}
