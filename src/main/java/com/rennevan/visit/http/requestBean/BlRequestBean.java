package com.rennevan.visit.http.requestBean;

import com.rennevan.visit.http.NewBaseRequestBean;

/**
 * 病例某一部分的提交: realpaths 为保留的已上传照片(逗号分隔), 新照片作为文件上传; zhusu 为病症描述, 为空时不改
 */
public class BlRequestBean extends NewBaseRequestBean {
	public int mdetailid;
	public String realpaths;
	public String zhusu;
}
