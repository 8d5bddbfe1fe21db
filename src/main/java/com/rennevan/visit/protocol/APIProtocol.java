/*
 * Holds the client's fixed server addresses, endpoint URLs and a few request keys as public static
 * final strings, with no methods and no mutable state. Each endpoint is built by joining a base
 * address constant to a path, and because both parts are constants, Java folds each result into a
 * compile-time constant that is inlined into every class reading it, so editing a base or path
 * only takes effect in callers once they are recompiled. Every endpoint except DX_VAL_SEND_URL is
 * joined to TEST_SERVER. The boolean flags near the top feed no expression in this class, so
 * flipping them changes no URL here.
 */
package com.rennevan.visit.protocol;

/**
 * Every member is a static constant reached through the class name; the class declares no
 * constructor of its own and keeps no instance state, so creating an instance gains nothing.
 */
public class APIProtocol {
	
	/**
	 * A command value rather than an address: it carries no server base, so it stays the same
	 * whichever host the endpoints point at.
	 */
	public static final String CMD_PUSH_GET = "getPushSetting";
	
	/**
	 * Plain key names, not URLs; like the command value above they do not depend on any server
	 * base constant.
	 */
	public static final String CMD = "cmd";
	/**
	 * Sits beside CMD as a second fixed key; being a compile-time constant, its text is copied
	 * into callers at compile time.
	 */
	public static final String PARAM = "param";
	/**
	 * Spelled with a capital N; any code matching this key against received text must use the same
	 * case, because String comparison is case-sensitive.
	 */
	public static final String PARAM_FILENAME = "fileName";
	/**
	 * A complete literal rather than a concatenation: it uses the same host as TEST_SERVER and the
	 * same path as MAP_URL, followed by an id query parameter. Because it does not reference
	 * TEST_SERVER, changing that base leaves this value pointing at the old host.
	 */
	public static final String IMG_EXAMPLE_URL = "http://data.tcmvisit.example:8080/pub/sylla/mapi/img?id=20db05eee3dd40d0e7b428ec80af7266";
	/**
	 * Base address for DX_VAL_SEND_URL only; every other endpoint in this class builds on
	 * TEST_SERVER instead. It must stay declared above the fields that concatenate it, since Java
	 * rejects a simple-name forward reference in a static field initializer.
	 */
	public static final String API_SERVER = "http://api.tcmvisit.example:8080";
	/**
	 * Base for nearly every endpoint below, so changing this one literal redirects all of them at
	 * once after recompilation. Like API_SERVER, it has to stay declared before its first use in a
	 * later initializer.
	 */
	public static final String TEST_SERVER = "http://data.tcmvisit.example:8080";
	/**
	 * Holds the same literal as TEST_SERVER but is a separate constant; no endpoint here
	 * concatenates it, so editing it does not move any URL in this class.
	 */
	public static final String REST_URL_TEST = "http://data.tcmvisit.example:8080";
	/**
	 * No endpoint in this class is joined to this address, so pointing the client at another host
	 * means editing TEST_SERVER (or API_SERVER), not this field.
	 */
	public static final String REST_URL_ONLINE = "http://10.1239.207.49:8080";
	
	/**
	 * The only one of the five flags set to true. Since all five are static final booleans with
	 * constant values, Java treats them as compile-time constants, and an if statement in other
	 * code that tests one can have its dead branch dropped at compile time.
	 */
	public static final boolean DEBUG_TEST_SERVER = true ;
	/**
	 * False, like the two flags below; none of the endpoint strings in this class read these
	 * flags.
	 */
	public static final boolean DEBUG_DEV_SERVER = false ;
	/**
	 * Another constant flag whose value is fixed when the code is compiled; changing it at run
	 * time is impossible because the field is final.
	 */
	public static final boolean DEBUG_PREV_SERVER = false ;
	/**
	 * Left false; with TEST_SERVER as the base for almost everything, the URLs below point at the
	 * TEST_SERVER host whatever value this flag has.
	 */
	public static final boolean DEBUG_ONLINE_SERVER = false ;
	/**
	 * A compile-time constant like the flags above; callers that read it get the value inlined, so
	 * they must be recompiled after a change.
	 */
	public static final boolean SERVER_ADDRESS_SWITCH = false ; 
// 自定义验证码
	public static final String DX_VAL_SEND_URL = API_SERVER+"/pub/sylla/api/dx/nval/send";
	/**
	 * 
	 * 基础接口定义
	 */
	public static final String GET_HOSPOITAL_LIST = TEST_SERVER+"/pub/sylla/mapi/hospital/list";
	/**
	 * Sits with the hospital and disease list endpoints under the /mapi/ path group;
	 * DEPARTMENT_LIST_SIGNAL_URL further down adds a /signal suffix to this same path.
	 */
	public static final String GET_DEPARTMENT_LIST = TEST_SERVER+"/pub/sylla/mapi/department/list";
	/**
	 * Same /mapi/ prefix as the other base lists, so the three lookups differ only in their last
	 * path segments.
	 */
	public static final String GET_DISEASE_LIST = TEST_SERVER+"/pub/sylla/mapi/disease/list";
	
	/**
	 * Key endpoint under /mapi/; TIJ_PUBKEY_URL at the end of the class is a different path under
	 * /tij/, so the two are not interchangeable.
	 */
	public static final String GET_PUB_KEY = TEST_SERVER+"/pub/sylla/mapi/pubkey";
	/**
	 * Path /mapi/login; LOGIN_URL further down targets /mapi/doc/login, a separate endpoint
	 * despite the similar name.
	 */
	public static final String LOGIN = TEST_SERVER+"/pub/sylla/mapi/login";
	/**
	 * Lives under /mfm/, unlike the registration and login endpoints around it, which live under
	 * /mapi/.
	 */
	public static final String USER_INFO = TEST_SERVER+"/pub/sylla/mfm/user/info";
	/**
	 * Patient and doctor registration share the /mapi/ prefix and differ only in the role segment.
	 */
	public static final String PATIENT_REGISTER = TEST_SERVER+"/pub/sylla/mapi/patient/register";
	/**
	 * Mirrors PATIENT_REGISTER with the doctor segment in place of patient.
	 */
	public static final String DOCTOR_REGISTER = TEST_SERVER+"/pub/sylla/mapi/doctor/register";
	
	/**
	 * 
	 * 随诊接口定义
	 */
	public static final String FM_LIST = TEST_SERVER+"/pub/sylla/mfm/fm/list";
	/**
	 * The name is spelled QUSTION; code referring to it must use that exact identifier. The path
	 * itself reads question/list.
	 */
	public static final String QUSTION_LIST = TEST_SERVER+"/pub/sylla/mfm/question/list";
	/**
	 * A bare /mfm/answer path, distinct from PATIENT_GH_ANSWER_URL, which sits under
	 * registration/mcase/answer.
	 */
	public static final String ANSWER = TEST_SERVER+"/pub/sylla/mfm/answer";
	
	/**
	 * Path /mapi/validate; DX_VAL_VALIDATE_URL is a separate endpoint under /api/dx/validate.
	 */
	public static final String VALIDATE = TEST_SERVER+"/pub/sylla/mapi/validate";
	/**
	 * Under /mfm/, while DOCPOSITION_LIST and DOC_TEAM_LIST use the /mapi/ group.
	 */
	public static final String DOCTOR_LIST = TEST_SERVER+"/pub/sylla/mfm/doctor/list";
	/**
	 * Same path that IMG_EXAMPLE_URL shows with an id query appended; this constant ends at the
	 * path with no query, so callers supply their own parameters.
	 */
	public static final String MAP_URL = TEST_SERVER+"/pub/sylla/mapi/img";
	/**
	 * 
	 * 头像上传
	 */
	public static final String AVATAR_UPLOAD_URL = TEST_SERVER+"/pub/sylla/mfm/user/portrait/upload";
	/** 晃一晃列表**/
	public static final String SHAKEPOINT_LIST = TEST_SERVER+"/pub/sylla/mfm/shakepoint/list";
	/** 晃一晃添加**/
	public static final String SHAKEPOINT_ADD = TEST_SERVER+"/pub/sylla/mfm/shakepoint/add";
	/** 晃一晃删除**/
	public static final String SHAKEPOINT_DEL = TEST_SERVER+"/pub/sylla/mfm/shakepoint/del";
	/** 晃一晃更新**/
	public static final String SHAKEPOINT_UPDATE = TEST_SERVER+"/pub/sylla/mfm/shakepoint/update";
	/**
	 * 
	 * 随访回复图片
	 */
	public static final String FLLOW_ME_ANSWER_IMGS_URL = TEST_SERVER+"/pub/sylla/mfm/answer/img";
	
	/**
	 * 
	 * 话题回复
	 */
	public static final String DO_GET_FM_TYPE_DETAIL = TEST_SERVER+"/pub/sylla/mfm/fm/type/detail";
	/**
	 * 
	 * 话题列表
	 */
	public static final String DO_GET_FM_TYPE_LIST = TEST_SERVER+"/pub/sylla/mfm/fm/type/list";
	/**
	 * Shares the topic/detail/comment prefix with COMMENT_ADD; list and add differ only in the
	 * final segment.
	 */
	public static final String COMMENT_LIST = TEST_SERVER+"/pub/sylla/mfm/topic/detail/comment/list";
	/**
	 * Add counterpart of COMMENT_LIST under the same prefix.
	 */
	public static final String COMMENT_ADD = TEST_SERVER+"/pub/sylla/mfm/topic/detail/comment/add";
	/** 话题详细列表**/
	public static final String DO_GET_TOPIC_DETAIL_LIST= TEST_SERVER+ "/pub/sylla/mfm/topic/detail/list";
	/** 话题个人首页详细列表**/
	public static final String DO_GET_TOPIC_DETAIL_LIST_SELF= TEST_SERVER+ "/pub/sylla/mfm/topic/detail/list/self";
	/**
	 * Uses the topic/detail prefix shared by the topic detail list, praise and signal endpoints,
	 * with /add as its last segment.
	 */
	public static final String TOPIC_ADD = TEST_SERVER+"/pub/sylla/mfm/topic/detail/add";
	/** 话题点赞**/
	public static final String DO_ADD_TOPIC_DETAIL_PRAISE= TEST_SERVER+ "/pub/sylla/mfm/topic/detail/praise";
	
	/** 预约挂号用户资质信息获取**/
	public static final String USER_AUTH_GET = TEST_SERVER+"/pub/sylla/mfm/registration/user/basic/detail";
	/** 证件类型获取**/
	public static final String ID_TYPE_GET = TEST_SERVER+"/pub/sylla/mfm/registration/certype/list";
	/** 预约挂号用户基本信息更新**/
	public static final String REGISTRATION_PERSON_INFO = TEST_SERVER+"/pub/sylla/mfm/registration/user/basic/add";
	/** 预约挂号可预约时间获取**/
	public static final String REGISTRATION_TIME_INFO = TEST_SERVER+"/pub/sylla/mfm/registration/doc/disgh/list";
	/** 获取所有通告信息**/
	public static final String GET_NOTICE_ALL_LIST = TEST_SERVER+"/pub/sylla/mfm/notice/all/list"; 
	/** 用户预约病历提交**/
	public static final String DOC_ADD_MCASE= TEST_SERVER+"/pub/sylla/mfm/registration/user/mcase/add"; 
	/** 掘一掘 -点击列表信息，到详细信息**/
	public static final String GET_TOPIC_SIGNAL_DETAIL= TEST_SERVER+"/pub/sylla/mfm/topic/detail/signal"; 
	/** 预约挂号用户预约信息系统获取**/
	public static final String NOTI_REGISTRATION_INFO = TEST_SERVER+"/pub/sylla/mfm/registration/user/basic/detail";
	/** 我的挂号信息**/
	public static final String PATIENT_GH_SIGNAL_DETAIL = TEST_SERVER+"/pub/sylla/mfm/registration/mcase/detail/signal";
	/** 掘一掘 获取 个人广告列表信息**/
	public static final String DO_GET_TOPIC_ADLIST = TEST_SERVER+"/pub/sylla/mfm/topic/ad/list";
	/** 获取未读通知数量**/
	public static final String DO_GET_NOTICE_UNREAD_COUNT = TEST_SERVER+"/pub/sylla/mfm/notice/unread/count";
	/** 更新通知未读信息**/
	public static final String DO_GET_NOTICE_UNREAD_UPDATE = TEST_SERVER+"/pub/sylla/mfm/notice/unread/update";
	/** 话题操作记录列表**/
	public static final String DO_GET_TOPIC_OPERATION_LIST = TEST_SERVER+"/pub/sylla/mfm/topic/opration/list";
	/**
	 * Sibling of PATIENT_GH_SIGNAL_DETAIL: both sit under registration/mcase/detail, with /list
	 * here and /signal there.
	 */
	public static final String REGISTRATION_RECORD_LIST = TEST_SERVER+"/pub/sylla/mfm/registration/mcase/detail/list";
	/**
	 * Sits in the /mapi/ group alongside the other base lookup lists rather than under /mfm/.
	 */
	public static final String DOCPOSITION_LIST = TEST_SERVER+"/pub/sylla/mapi/docposition/list";
	/**
	 * Shares the /mfm/symptom/ prefix with SYMPTOM_DETAIL_LIST; this one ends in kind/list and the
	 * other in detail/list.
	 */
	public static final String SYMPTOM_POSITION_LIST = TEST_SERVER+"/pub/sylla/mfm/symptom/kind/list";
	/**
	 * Detail counterpart of SYMPTOM_POSITION_LIST under the same prefix.
	 */
	public static final String SYMPTOM_DETAIL_LIST = TEST_SERVER+"/pub/sylla/mfm/symptom/detail/list";
	/**
	 * A /mapi/ endpoint, like login and registration, rather than one under /mfm/.
	 */
	public static final String PWD_RESET = TEST_SERVER+"/pub/sylla/mapi/pwd/reset";
	/** 用户反馈**/
	public static final String DO_ADD_USER_FEEDBACK= TEST_SERVER+"/pub/sylla/mfm/feedback/add";
	/** 我的挂号 -问答列表**/
	public static final String PATIENT_GH_QUSTION_LIST= TEST_SERVER+"/pub/sylla/mfm/registration/mcase/question/list";
	/**
	 * List endpoint for first images under registration/user/mcase/img/first; the add endpoint on
	 * the next line shares that prefix.
	 */
	public static final String DOC_LIST_MCASE_FIRST_IMG_URL= TEST_SERVER+"/pub/sylla/mfm/registration/user/mcase/img/first/list";
	/**
	 * Add counterpart of DOC_LIST_MCASE_FIRST_IMG_URL, differing only in its last segment.
	 */
	public static final String DOC_ADD_MCASE_FIRST_IMG_URL= TEST_SERVER+"/pub/sylla/mfm/registration/user/mcase/img/first/add";
	
	/** 获取当前预约状态**/
	public static final String DOC_GH_GET_USER_GHCOUNT= TEST_SERVER+"/pub/sylla/mfm/registration/user/gh/count";
	/**
	 * Sits under registration/mcase like the question list and question detail endpoints, and is
	 * separate from the bare ANSWER path.
	 */
	public static final String PATIENT_GH_ANSWER_URL= TEST_SERVER+"/pub/sylla/mfm/registration/mcase/answer";
	/** 获取当前预约问答详细**/
	public static final String PATIENT_GH_SIGNAL_QUSTION_DETAIL= TEST_SERVER+"/pub/sylla/mfm/registration/mcase/signal/question/detail";
	/** 取消挂号**/
	public static final String PATIENT_CANCEL_GH_URL= TEST_SERVER+"/pub/sylla/wfm/registration/usercase/cancel";
	/** 版本更新检查接口**/
    public static final String UPDATE_CHECK= TEST_SERVER+"/pub/sylla/mapi/version/check";
	/**
	 * 
	 * 版本信息逻辑
	 */
	public static final String VERSION_UPDATE = TEST_SERVER +"/pub/sylla/mfm/version/update";
	/**
	 * Under /mfm/android, while UPDATE_URL below sits under /mapi/file/android.
	 */
	public static final String CID_UPDATE = TEST_SERVER +"/pub/sylla/mfm/android/cid";
	/**
	 * Shares the /mapi/ group with UPDATE_CHECK; the check and the file path are two separate
	 * endpoints.
	 */
	public static final String UPDATE_URL = TEST_SERVER +"/pub/sylla/mapi/file/android";
	/**
	 * 
	 * 挂号功能上传图片说明接口
 	 */
	public static final String DOC_GH_IMG_DESCRIPTION = TEST_SERVER+"/pub/sylla/mfm/registration/mcase/img/description";
	/** 预约预判接口**/
	public static final String DOC_GH_USER_CHECK = TEST_SERVER+"/pub/sylla/mfm/registration/user/gh/check";
	/** 挂号说明**/
	public static final String DOC_DISGH_DECRIPTION_URL = TEST_SERVER+"/pub/sylla/mfm/registration/doc/disgh/description";
	/**
	 * 
	 * 服务协议
	 */
	public static final String CONTRACT_URL = TEST_SERVER+ "/mfm/about/servierProtocol/contract.jsp";
	/**
	 * 
	 * 隐私策略
	 */
	public static final String PRIVACY_URL = TEST_SERVER+ "/mfm/about/privacyPolicy/privacy.jsp";
	/**
	 * 
	 * 版权声明
	 */
	public static final String COPYRIGHT_URL = TEST_SERVER+ "/mfm/about/copyrightInfo/copyright.jsp";
	/**
	 * 
	 * 关于我们 - 版本功能信息
	 */
	public static final String ABOUT_US_VERSION_FUNCTION_URL = TEST_SERVER+ "/pub/sylla/mfm/version/function/addr";
	/**
	 * 
	 * 关于我们 - 合作宣传
	 */
	public static final String ABOUT_US_CPC_URL = TEST_SERVER+ "/pub/sylla/mfm/about/detail";
	/**
	 * 获取举报列表
	 * 
	 */
	public static final String GET_REPORT_KIND_LIST= TEST_SERVER+"/pub/sylla/mfm/report/kind/list";
	/**
	 * 提交举报
	 */
	public static final String DO_SUBMIT_REPORT_KIND = TEST_SERVER+"/pub/sylla/mfm/report/add";
	/**
	 * 病症和医生疾病是否匹配
	 */
	public static final String DOC_ADAPT_DIS_URL = TEST_SERVER+"/pub/sylla/mfm/user/doctor/adaptdis";
	/**
	 * 病症说明：
	 */
	public static final String DOC_MCASE_DECRIPTION_URL = TEST_SERVER+"/pub/sylla/mfm/registration/mcase/description";
	/**
	 * 挂号附加说明
	 */
	public static final String GH_ADDINTO_DECRIPTION_URL = TEST_SERVER+"/pub/sylla/mfm/registration/gh/addinfo/description";
	/** 进度查询**/
	public static final String DO_GET_GHPROCESS = TEST_SERVER+"/pub/sylla/mfm/registration/process/info";
	/**
	 * url获取良辰挂号是否已经结束
	 */
	public static final String GH_CHECK_URL = TEST_SERVER+"/pub/sylla/mfm/registration/doc/disgh/check";
	/**
	 * 医生获取 我的病友
	 */
	public static final String DOC_MY_PATIENT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient";
	/**
	 * 我的病人 -挂（预）号信息列表
	 */
	public static final String DOC_MY_PATIENT_REGISTRATION_SUCC_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/succ/list";
	/**
	 * 我的病人 -挂号 - 处理结果
	 */
	public static final String DOC_MY_PATIENT_REGISTRATION_RESULT_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/result";
	/**
	 * 医生发送面诊时间
	 */
	public static final String DOC_ADD_MAI_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/mai/add";
	/**
	 * 医生发送舌象
	 */
	public static final String DOC_ADD_SHE_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/she/add";
	/**
	 * 医生添加病友处方
	 */
	public static final String DOC_ADD_YF_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/yf/add";
	/**
	 * 医生搜索处方列表
	 */
	public static final String DOC_GET_YF_SEARCH_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/yf/daquan";
	/**
	 * 
	 * 通知滚动检查接口
	 */
	public static final String DO_GET_ANNOUCEMENT_CHECK = TEST_SERVER+"/pub/sylla/mfm/annoucement/check";
	/**
	 * 跑边通知关闭接口
	 */
	public static final String DO_POST_ANNOUCEMENT_CLOSE = TEST_SERVER+"/pub/sylla/mfm/annoucement/close";
	/**
	 * 搜索
	 */
	public static final String DOC_SEARCH_URL = TEST_SERVER+"/pub/sylla/mfm/doc/search";
	/** 团队信息列表**/
	public static final String DOC_TEAM_LIST = TEST_SERVER+"/pub/sylla/mapi/docteam/list";
	/**
	 * 团队信息上传
	 */
	public static final String DOC_TEAM_UPDATE_URL = TEST_SERVER+"/pub/sylla/mfm/team/update";
	/**
	 * 获取团队信息
	 */
	public static final String DOC_TEAM_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/team/list";
	/**
	 * 获取医生方案
	 */
	public static final String RESULT_PLAN_GET_URL = TEST_SERVER+"/pub/sylla/mfm/plan/get";
	/** 药品搜索**/
	public static final String DOC_GET_YF_SEARCH_NEW_URL = TEST_SERVER+"/pub/sylla/mcpi/med/list";
	/** 获取症状搜索列表**/
	public static final String DOC_GET_FYSM_LIST_URL = TEST_SERVER+"/pub/sylla/mcpi/sm/list";
	/** 获取舌象搜索列表**/	
	public static final String DOC_GET_FYSJ_LIST_URL = TEST_SERVER+"/pub/sylla/mcpi/sj/list";
	/** 获取脉搜索列表**/	
	public static final String DOC_GET_FYJK_LIST_URL = TEST_SERVER+"/pub/sylla/mcpi/jk/list";
	/** 意见建议列表**/
	public static final String DOC_GET_YFJS_LIST_URL = TEST_SERVER+"/pub/sylla/mcpi/js/list";
	/**
	 * 医生方案保存
	 */
	public static final String RESULT_PLAN_SAVE_URL = TEST_SERVER+"/pub/sylla/mfm/plan/save";
	/** 历史上传数量接口**/
	public static final String RESULT_PLAN_HIS_NUMBER_URL = TEST_SERVER+"/pub/sylla/mfm/plan/his/number";
	/** 历史上传列表**/
	public static final String RESULT_PLAN_HIS_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/plan/his/list";
	/**
	 * 
	 * 中医知识URL
	 */
	public static final String KOWNLEDGE_URL = TEST_SERVER+"/pub/sylla/mfm/kownledge/list";
	/**
	 * 阅读中医知识增加浏览量
	 */
	public static final String KOWNLEDGE_READ_URL = TEST_SERVER+"/pub/sylla/mfm/kownledge/read";
	/**
	 * 中医知识点赞
	 */
	public static final String KOWNLEDGE_PRAISE_URL = TEST_SERVER+"/pub/sylla/mfm/kownledge/praise";
	/**
	 * 获取SF
	 */
	public static final String SF_URL = TEST_SERVER+"/pub/sylla/mfm/pyp/sf";
	/**
	 * 舌象录入
	 */
	public static final String DOC_ADD_SS_IMGS_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/ss/imgs/add";
	/**
	 * 舌象获取
	 */
	public static final String DOC_GET_SS_IMGS_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/ss/imgs/get";
	/**
	 * 添加病例音频 post
	 */
	public static final String DOC_ADD_SS_VOICE_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/ss/voice/add";
	/**
	 * 获取病例音频 post
	 */
	public static final String DOC_GET_SS_VOICE_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/ss/voice/get";
	/**
	 * 音频获取 post
	 */
	public static final String SS_VOICE_DOWNLOAD_URL = TEST_SERVER+"/pub/sylla/mfm/file/";
	/**
	 * 删除音频 post
	 */
	public static final String SS_VOICE_DELETE_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/patient/registration/ss/voice/delete";
	/**
	 * 名医堂逻辑
	 */
	public static final String FAMOUS_DOC_ALL_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/fdoc/get/all";
	/**
	 * Same fdoc/get prefix as FAMOUS_DOC_ALL_LIST_URL, with /fp in place of /all.
	 */
	public static final String FAMOUS_DOC_FP_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/fdoc/get/fp";
	/**
	 * Also under /mfm/fdoc/, with a dis/list suffix instead of a get segment.
	 */
	public static final String FAMOUS_DIS_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/fdoc/dis/list";
	/**
	 * 支付相关接口
	 * 生成支付平台
	 */
	public static final String ALIPAY_ORDER_PT = TEST_SERVER+"/pub/sylla/alipay/order/pt/create";
	/**
	 * 
	 * 当前订单列表
	 */
	public static final String ALIPAY_ORDER_CURRENT_URL = TEST_SERVER+"/pub/sylla/alipay/order/list/kind";
	/**
	 * 
	 * 问答详情列表
	 */
	public static final String ALIPAY_CHAT_DETAIL = TEST_SERVER+"/pub/sylla/alipay/chat/detail";
	/**
	 * 
	 * 订单发送消息
	 */
	public static final String ALIPAY_CHAT_TEXT_SEND_URL = TEST_SERVER+"/pub/sylla/alipay/chat/text/send";
	/**
	 * 
	 * 订单发送消息
	 */
	public static final String ALIPAY_CHAT_IMG_SEND_URL = TEST_SERVER+"/pub/sylla/alipay/chat/img/send";
	/**
	 * 订单图文专家列表
	 */
	public static final String ALIPAY_DOCTOR_QA_URL = TEST_SERVER+"/pub/sylla/alipay/order/qa/all";
	/**
	 * 专家义诊信息
	 */
	public static final String FAMOUS_SIGNAL_URL = TEST_SERVER+"/pub/sylla/mfm/fdoc/signal";
	/**
	 * 专家义诊服务详情
	 */
	public static final String FAMOUS_SIGNAL_SERVICE_SIGNAL = TEST_SERVER+"/pub/sylla/mfm/fdoc/service/signal/detail";
	/**
	 * 支付参数获取
	 */
	public static final String ALIPAY_CONFIG_URL = TEST_SERVER+"/pub/sylla/mapi/alipay/sysconf";
	/** 我购买的商品列表**/
	public static final String ALIPAY_PT_BUYER_ORDERLIST_URL = TEST_SERVER+"/pub/sylla/alipay/pt/buyer/order/list";	
	/** 购买我的商品列表**/
	public static final String ALIPAY_PT_SELLER_ORDERLIST_URL = TEST_SERVER+"/pub/sylla/alipay/pt/seller/order/list";	
	/** 商品订单详情**/
	public static final String ALIPAY_PT_SIGNAL_ORDER_URL = TEST_SERVER+"/pub/sylla/alipay/pt/order/signal";	
	/**我购买的订单退款**/
	public static final String ALIPAY_PT_ORDERTO_REFUND_URL = TEST_SERVER+"/pub/sylla/alipay/pt/order/refund";	
	/** 订单等待退款**/
	public static final String ALIPAY_PT_ORDERTO_WAITING_URL = TEST_SERVER+"/pub/sylla/alipay/pt/order/waiting";	
	/**推荐处方**/
	public static final String TJYF_URL = TEST_SERVER+"/pub/sylla/mfm/yf/tj";	
	/**功效分类获取接口**/
	public static final String TJYF_GXKIND_URL = TEST_SERVER+"/pub/sylla/mfm/yf/gx/kind";	
	/**具体关键字，通过searchkey关键字来搜索**/
	public static final String TJYF_SEARCHKEY_URL = TEST_SERVER+"/pub/sylla/mcpi/yf/search/skey/list";	
	/** 推荐常用处方信息详细**/
	public static final String TJYF_GXKIND_SIGNAL_URL = TEST_SERVER+"/pub/sylla/mfm/yf/gx/signal";	
	/** 推荐处方信息点赞**/
	public static final String TJYF_PH_URL = TEST_SERVER+"/pub/sylla/mfm/yf/ph";	
	/**添加评价**/
	public static final String EVALUATION_ADD_URL = TEST_SERVER+"/pub/sylla/mfm/comment/score/add";	
	/**天气相关服务**/
	public static final String ESSAYS_WEATHER_URL = TEST_SERVER+"/pub/sylla/mcpi/weather/list";	
	/**日记添加**/
	public static final String ESSAYS_ADD_URL = TEST_SERVER+"/pub/sylla/essays/essays/add";	
	/**获取用户日记全部**/
	public static final String ESSAYS_MAIN_URL = TEST_SERVER+"/pub/sylla/essays/list";	
	/**获取用户日记信息**/
	public static final String ESSAYS_SIGNAL_URL = TEST_SERVER+"/pub/sylla/essays/signal";	
	/**用户日记追加音频**/
	public static final String ESSAYS_VOICE_ADD_URL = TEST_SERVER+"/pub/sylla/essays/essays/voice/add";	
	/**获取用户图片（时间轴）**/
	public static final String ESSAYS_IMGS_GROUP_URL = TEST_SERVER+"/pub/sylla/essays/imgs/date/group";	
	/**用户日记搜索**/
	public static final String ESSAYS_SEARCH_URL = TEST_SERVER+"/pub/sylla/essays/search";	
	/**日记历史**/
	public static final String ESSAYS_UP_URL = TEST_SERVER+"/pub/sylla/essays/up";	
	/**日记历史**/
	public static final String ESSAYS_NEXT_URL = TEST_SERVER+"/pub/sylla/essays/down";	
	/**日记删除**/
	public static final String ESSAYS_DELETE_URL = TEST_SERVER+"/pub/sylla/essays/delete";	
	/** 建立病例**/
	public static final String DOC_PTADD_MCASE = TEST_SERVER+"/pub/sylla/mfm/registration/user/mcase/add/pt";	
	/**医生处方上传**/
	public static final String RESULT_PLAN_SAVE_PT_URL = TEST_SERVER+"/pub/sylla/mfm/plan/save/pt";
	/**可使用优惠券**/
	public static final String COUPOUS_MAIN_LIST_URL = TEST_SERVER+"/pub/sylla/coupous/list/effect";
	/** 失效优惠券**/
	public static final String COUPOUS_FAILURE_LIST_URL = TEST_SERVER+"/pub/sylla/coupous/list/fail";
	/**　优惠券邀请规则**/
	public static final String COUPOUS_INVITE_RULE_URL = TEST_SERVER+"/pub/sylla/coupous/invite/rule";
	/** 可使用图老优惠券**/
	public static final String COUPOUS_AVALIBLE_TLQ_URL = TEST_SERVER+"/pub/sylla/coupous/avalible/tlq";
	/**可使用义诊优惠券**/
	public static final String COUPOUS_AVALIBLE_GYQ_URL = TEST_SERVER+"/pub/sylla/coupous/avalible/gyq";
	/** 分享设置**/
	public static final String SHARE_DETAIL_ADD_URL = TEST_SERVER+"/pub/sylla/mfm/share/detail/add";
	/** 分享设置**/
	public static final String SHARE_DETAIL_GET_URL = TEST_SERVER+"/pub/sylla/mfm/share/detail/get";
	/**平台问诊获取信息**/
	public static final String PT_PATIENT_PTREGIS_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/get";
	/**平台问诊创建 id**/
	public static final String PT_PATIENT_PTREGIS_CREATE_URL = TEST_SERVER+"/pub/sylla/pt/registration/create";
	/**平台问诊保存主诉**/
	public static final String PT_PATIENT_PTZHUSU_SAVE_URL = TEST_SERVER+"/pub/sylla/pt/registration/zhusu/save";
	/**平台问诊获取主诉**/
	public static final String PT_PATIENT_PTZHUSU_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/zhusu/get";
	/**平台问诊保存是否把脉**/
	public static final String PT_PATIENT_PTPULSE_SAVE_URL = TEST_SERVER+"/pub/sylla/pt/registration/pulse/save";
	/** 平台问诊获取是否把脉**/
	public static final String PT_PATIENT_PTPULSE_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/pulse/get";
	/**平台问诊保存回答**/
	public static final String PT_PATIENT_PTANSWER_SAVE_URL = TEST_SERVER+"/pub/sylla/pt/registration/common/answer/submit";
	/** 平台问诊获取回答**/
	public static final String PT_PATIENT_PTANSWER_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/common/question/result";
	/** 平台问诊获取问题**/
	public static final String PT_PATIENT_PTQUS_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/common/question/list";
	/**平台问诊保存舌照**/
	public static final String PT_PATIENT_PTSHE_SAVE_URL = TEST_SERVER+"/pub/sylla/pt/registration/she/img/save";
	/** 平台问诊获取舌照**/
	public static final String PT_PATIENT_PTSHE_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/she/img/get";
	/** 平台问诊保存面照**/
	public static final String PT_PATIENT_PTMIAN_SAVE_URL = TEST_SERVER+"/pub/sylla/pt/registration/mian/img/save";
	/** 平台问诊获取面照**/
	public static final String PT_PATIENT_PTMIAN_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/mian/img/get";
	/** 平台问诊保存用药照片**/
	public static final String PT_PATIENT_PTHISHY_SAVE_URL = TEST_SERVER+"/pub/sylla/pt/registration/hishy/img/save";
	/** 平台问诊获取用药照片**/
	public static final String PT_PATIENT_PTHISHY_GET_URL = TEST_SERVER+"/pub/sylla/pt/registration/hishy/img/get";
	/**获取不良习惯因素**/
	public static final String PATIENT_GET_LAHBITS_URL = TEST_SERVER+"/pub/sylla/patient/lhabit/list";
	/**用户不良习惯因素提交**/
	public static final String PATIENT_ADD_LAHBITS_URL = TEST_SERVER+"/pub/sylla/patient/lhabit/add";
	/**用户疾病史获取**/
	public static final String PATIENT_GET_HISDIS_URL = TEST_SERVER+"/pub/sylla/patient/hisdis/detail";
	/**用户疾病史提交**/
	public static final String PATIENT_ADD_HISDIS_URL = TEST_SERVER+"/pub/sylla/patient/hisdis/add";
	/** 用户过敏史获取**/
	public static final String PATIENT_GET_ALLERGY_URL = TEST_SERVER+"/pub/sylla/patient/allergy/detail";
	/**用户过敏史提交**/
	public static final String PATIENT_ADD_ALLERGY_URL = TEST_SERVER+"/pub/sylla/patient/allergy/add";
	/** 用户更新不良习惯过敏史疾病史接口**/
	public static final String PATIENT_UPDATE_AHLH_URL = TEST_SERVER+"/pub/sylla/patient/ahl/save";
	/**获取不良生活习惯列表**/
	public static final String LHABITS_GET_URL = TEST_SERVER+"/pub/sylla/mapi/lhabit/list";
	/**医生接受平台问诊**/
	public static final String PT_PATIENT_SEND_DOC_URL = TEST_SERVER+"/pub/sylla/pt/registration/send";
	/** 平台问诊删除（医生拒绝）**/
	public static final String PT_PATIENT_DELETE_URL = TEST_SERVER+"/pub/sylla/pt/registration/delete";
	/**用户被医生邀请入团**/
	public static final String TEAM_PATIENT_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/add";
	/** 平台问诊是否下载明细**/
	public static final String PT_PATIENT_DOCPTLIST_URL = TEST_SERVER+"/pub/sylla/pt/registration/docpat/detail";
	/**获取使用信息列表**/
	public static final String TEAM_DOC_GET_BL_LIST_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/list/get";
	/** 获取使用信息明细**/
	public static final String TEAM_DOC_GET_BL_DETAIL_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/detail/get";
	/** 创建使用信息**/
	public static final String TEAM_DOC_BL_CREATE_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/add";
	/** 上传信息明细的图片及图片信息**/
	public static final String TEAM_DOC_BL_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/img/add";
	/**获取使用明细的所有图片**/
	public static final String TEAM_DOC_BL_GET_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/img/get";
	/** 上传舌象图片**/
	public static final String TEAM_DOC_BL_SHE_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/she/add";
	/** 获取最新舌象图 -创建日期**/
	public static final String TEAM_DOC_BL_SHE_GET_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/she/img/get";
	/** 获取多个日期舌象列表**/
	public static final String TEAM_DOC_BL_SHEALL_GET_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/she/img/all";
	/** 获取以验方**/
	public static final String TEAM_DOC_BL_YF_GET_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/yf/img/get";
	/** 上传附加信息**/
	public static final String TEAM_DOC_GET_BL_FJ_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/fj/add";
	/** 获取用户既往史**/
	public static final String TEAM_DOC_GET_BL_FJHISIMG_GET_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/fj/his/img/get";
	/**
	 * 
	 * 获取用户主诉
	 */
	public static final String TEAM_DOC_GET_BL_FJZHUSU_GET_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/fj/zhusu/get";
	/**团队病历获取所有的信息明细**/
	public static final String TEAM_PAT_GET_BL_LIST_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/all";
	/**团队增加验方**/
	public static final String TEAM_DOC_BL_YF_ADD_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/yf/add";
	/** 为团队病友添加舌象信息**/
	public static final String TEAM_DOC_INVITEPAT_BL_SHE_ADD_URL = TEST_SERVER+"/pub/sylla/team/doctor/invite/she/add";
	/** 随访记录（病人） 点击返回**/
	public static final String DOC_FM_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/list";
	/** 点击随访每条信息，展示该条信息**/
	public static final String DOC_FM_SIGNAL_DETAIL_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/signal/detail";
	/** 医生随访首页返回总的病友列表**/
	public static final String DOC_FM_TOTAL_PATLIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/pat/total/list";
	/**
	 * 点击 返回已经随访完成的病友列表total
	 */
	public static final String DOC_FM_FINISH_PATLIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/pat/finish/list";
	/** 点击返回尚未完成随访的病人人数列表**/
	public static final String DOC_FM_UNDO_PATLIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/pat/undo/list";
	/**
	 * 
	 * 登陆
	 */
	public static final String LOGIN_URL = TEST_SERVER+"/pub/sylla/mapi/doc/login";
	/** 随访医生群发模板**/
	public static final String DOC_FM_TEMP_SEND_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/temp/send";
	/** 随访医生群发通知**/
	public static final String DOC_FM_NOTICE_SEND_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/notice/send";
	/** 	随访医生群发短信**/
	public static final String DOC_FM_DX_SEND_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/dx/send";
	/** 	医生随访首页返回个人模板列表**/
	public static final String DOC_FM_TEMP_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/temp/list";
	/** 	点击随访每条信息，接受到详情之后出现待办列表**/
	public static final String DOC_FM_USER_LIST_URL = TEST_SERVER+"/pub/sylla/mfm/doctor/fm/user/list";
	/**
	 * 订单发送音频
	 */
	public static final String ALIPAY_CHAT_SOUND_SEND_URL = TEST_SERVER+"/pub/sylla/alipay/chat/sound/send";
	/**
	 * 病历用户信息
	 */
	public static final String TEAM_DOC_BL_USER_DETAIL_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/user/info";
	/**	医生随访点击星号，加为常用好友**/
	public static final String DOC_FM_PATIENT_START = TEST_SERVER+"/pub/sylla/mfm/doctor/star/patient";
	/** 	医生随访点击星号，取消常用好友**/
	public static final String DOC_FM_PATIENT_UNSTART = TEST_SERVER+"/pub/sylla/mfm/doctor/unstar/patient";
	/**
	 * Part of the team/patient/bl family; its last segments are disease/update.
	 */
	public static final String TEAM_DOC_BL_USER_SYMPTOM_UPDATE_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/disease/update";
	/**
	 * Delete endpoint in the same team/patient/bl family; like every endpoint here, its text is
	 * fixed at compile time.
	 */
	public static final String TEAM_DOC_BL_DELETE_URL = TEST_SERVER+"/pub/sylla/team/patient/bl/delete";
	//医生获取群信息
	public static final String TEAM_DOC_INVITE_DETAIL_URL = TEST_SERVER+"/pub/sylla/team/invite/detail";
	/**
	 * The team endpoints from here on share the /team/ prefix directly under /pub/sylla/ rather
	 * than under /mfm/.
	 */
	public static final String TEAM_MEMBER_LIST_URL = TEST_SERVER+"/pub/sylla/team/member/list";
	/**
	 * Signal detail for a team, next to the member list under the same /team/ prefix.
	 */
	public static final String TEAM_SIGNAL_DETAIL_URL = TEST_SERVER+"/pub/sylla/team/signal/detail";
	/**
	 * Share and unshare form a pair that differ only in their final segment.
	 */
	public static final String TEAM_PAT_SHARE_URL = TEST_SERVER+"/pub/sylla/team/patient/share";
	/**
	 * Counterpart of TEAM_PAT_SHARE_URL.
	 */
	public static final String TEAM_PAT_UNSHARE_URL = TEST_SERVER+"/pub/sylla/team/patient/unshare";
	/**
	 * Audit and unaudit sit under team/invite, alongside TEAM_INVITE_JOIN_URL and
	 * TEAM_DOC_INVITE_DETAIL_URL.
	 */
	public static final String TEAM_INVITE_AUDIT_URL = TEST_SERVER+"/pub/sylla/team/invite/audit";
	/**
	 * Counterpart of TEAM_INVITE_AUDIT_URL under the same invite prefix.
	 */
	public static final String TEAM_INVITE_UNAUDIT_URL = TEST_SERVER+"/pub/sylla/team/invite/unaudit";
	/**
	 * Join endpoint under the same team/invite prefix as the audit pair.
	 */
	public static final String TEAM_INVITE_JOIN_URL = TEST_SERVER+"/pub/sylla/team/invite/join";
	/**
	 * A /mapi/ endpoint written without spaces around the operator; the joining with TEST_SERVER
	 * is the same as elsewhere.
	 */
	public static final String IMGXQ_MAKE_URL=TEST_SERVER+"/pub/sylla/mapi/imgxq";
	/**
	 * Adds a /signal suffix to the hospital list path used by GET_HOSPOITAL_LIST.
	 */
	public static final String HOSPITAL_LIST_SIGNAL_URL=TEST_SERVER+"/pub/sylla/mapi/hospital/list/signal";
	/**
	 * Adds a /signal suffix to the GET_DEPARTMENT_LIST path.
	 */
	public static final String DEPARTMENT_LIST_SIGNAL_URL=TEST_SERVER+"/pub/sylla/mapi/department/list/signal";
	/**
	 * Under team/patient, beside the share endpoints; check/invite are its last segments.
	 */
	public static final String TEAM_PAT_CHECK_INVITE_URL=TEST_SERVER+"/pub/sylla/team/patient/check/invite";
	/**
	 * Another team/patient endpoint, ending in scan/dis/add.
	 */
	public static final String TEAM_PAT_SCAN_DISADD_URL=TEST_SERVER+"/pub/sylla/team/patient/scan/dis/add";
	
	/**
	 * 验证码验证
	 */
	public static final String DX_VAL_VALIDATE_URL=TEST_SERVER+"/pub/sylla/api/dx/validate";
	/**
	 * Team endpoint with a zl/detail suffix.
	 */
	public static final String TEAM_ZDETAIL_URL=TEST_SERVER+"/pub/sylla/team/zl/detail";
	/**
	 * The check path uses the segment verify. The three upload paths below spell that segment
	 * veiry, so a search for one spelling will not find the others.
	 */
	public static final String DOC_VERIRY_CHECK_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/verify/check";
	/**
	 * Upload paths for zy, zg and zc images share one prefix and differ only in that two-letter
	 * segment.
	 */
	public static final String DOC_ZY_IMG_UPLOAD_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/veiry/img/zy/add";
	/**
	 * Same prefix as the zy and zc uploads.
	 */
	public static final String DOC_ZG_IMG_UPLOAD_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/veiry/img/zg/add";
	/**
	 * Last of the three upload endpoints; the matching detail endpoints follow.
	 */
	public static final String DOC_ZC_IMG_UPLOAD_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/veiry/img/zc/add";
	/**
	 * Detail paths use verify/img/, paired with the uploads above by the same two-letter segment.
	 */
	public static final String DOC_ZG_IMG_DETAIL_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/verify/img/zg/detail";
	/**
	 * Detail for zy, counterpart of DOC_ZY_IMG_UPLOAD_URL.
	 */
	public static final String DOC_ZY_IMG_DETAIL_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/verify/img/zy/detail";
	/**
	 * Detail for zc, counterpart of DOC_ZC_IMG_UPLOAD_URL.
	 */
	public static final String DOC_ZC_IMG_DETAIL_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/verify/img/zc/detail";

	/**
	 * Detail, open and close for the pt service share doctor/service/pt and differ only in their
	 * last segment.
	 */
	public static final String DOC_SERVICE_PT_DETAIL_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/service/pt/detail";
	/**
	 * Open endpoint in the service/pt trio.
	 */
	public static final String DOC_SERVICE_PT_OPEN_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/service/pt/open";
	/**
	 * Close endpoint in the service/pt trio.
	 */
	public static final String DOC_SERVICE_PT_CLOSE_URL=TEST_SERVER+"/pub/sylla/mfm/doctor/service/pt/close";
	/**
	 * Under the team/patient/bl/she/img prefix used by the tongue image endpoints, ending in
	 * mark/get.
	 */
	public static final String TEAM_DOC_BL_STMARK_DETAIL_URL=TEST_SERVER+"/pub/sylla/team/patient/bl/she/img/mark/get";
	/**
	 * 	舌象搜索获取
	 */
	public static final String  SHE_KIND_URL=TEST_SERVER+"/pub/sylla/mcpi/she/kind/list";
	/**
	 * 	舌苔搜索获取
	 */
	public static final String  TAI_KIND_URL=TEST_SERVER+"/pub/sylla/mcpi/tai/kind/list";
	/**
	 *  添加舌象搜索
	 */
	public static final String SHE_KIND_ADD_URL=TEST_SERVER+"/pub/sylla/mcpi/she/kind/add";
	/**
	 *  添加舌苔搜索
	 */
	public static final String TAI_KIND_ADD_URL=TEST_SERVER+"/pub/sylla/mcpi/tai/kind/add";
	/**
	 * Add and detail endpoints for marks sit under pt/registration/jd/she/img/mark.
	 */
	public static final String PT_DOC_JDSHE_SAVE_MARK_URL=TEST_SERVER+"/pub/sylla/pt/registration/jd/she/img/mark/add";
	/**
	 * Detail counterpart of PT_DOC_JDSHE_SAVE_MARK_URL.
	 */
	public static final String PT_DOC_JDSHE_GET_MARK_URL=TEST_SERVER+"/pub/sylla/pt/registration/jd/she/img/mark/detail";
	/**
	 * Tip get, close and check share /mfm/tip/; the name keeps the FLLOW spelling, which callers
	 * must use as written.
	 */
	public static final String FLLOW_ME_GET_TIP_URL=TEST_SERVER+"/pub/sylla/mfm/tip/get";
	/**
	 * Close endpoint in the tip trio.
	 */
	public static final String FLLOW_ME_CLOSE_TIP_URL=TEST_SERVER+"/pub/sylla/mfm/tip/close";
	/**
	 * Check endpoint in the tip trio.
	 */
	public static final String FLLOW_ME_CHECK_TIP_URL=TEST_SERVER+"/pub/sylla/mfm/tip/check";
	/**
	 * Unlike the tip endpoints, this one sits under /mfm/fm/, ending in new/check.
	 */
	public static final String FLLOW_ME_CHECK_NEW_URL=TEST_SERVER+"/pub/sylla/mfm/fm/new/check";
	/**
	 * The search key, result and commend endpoints share /mfm/fdoc/search/.
	 */
	public static final String FAMOUS_COMMEND_SEARCHKEY_URL=TEST_SERVER+"/pub/sylla/mfm/fdoc/search/key";
	/**
	 * Result endpoint of the fdoc search trio.
	 */
	public static final String FAMOUS_COMMEND_SEARCHRESULT_URL=TEST_SERVER+"/pub/sylla/mfm/fdoc/search/result";
	/**
	 * Commend endpoint of the fdoc search trio.
	 */
	public static final String FAMOUS_COMMEND_SEARCHCOMMEND_URL=TEST_SERVER+"/pub/sylla/mfm/fdoc/search/commend";
	/**
	 * The path segment is spelled symtom; it is written out in full here, so the URL is exactly as
	 * it appears in this line.
	 */
	public static final String TEAM_INTELLIGENCE_SYMPTOM_URL=TEST_SERVER+"/pub/sylla/team/intelligence/symtom/choose";
	/**
	 * 获取公钥
	 */
	public static final String TIJ_PUBKEY_URL = TEST_SERVER+"/pub/sylla/tij/pubkey";
}
