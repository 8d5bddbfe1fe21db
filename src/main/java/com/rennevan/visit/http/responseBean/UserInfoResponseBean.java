package com.rennevan.visit.http.responseBean;

import java.util.List;

public class UserInfoResponseBean extends NewBaseResponseBean {

	public UserInfoInternBean data;
	
	/**
	 * Gson matches fields by exact name, so camel-case teamList needs a JSON key spelled exactly
	 * "teamList".
	 */
	public class UserInfoInternBean{
		
		public String address;//地址
		public String allergy;//病人过敏	"hahaah",
		public boolean assisflag;//助理标志	true,
		public long borntime;//出身日期时间（毫秒级的时间戳）	1450059567,
		public String code;//	医生征集码	"1",
		public long ctime;//创建日期时间（毫秒级的时间戳）	1450059567,
		public String depkey;//科室key	"1000075bccb4a4ca43",
		public String depname;//科室名称	"皮肤病科",
		public String disname;//医生擅长的疾病	"闹心神经病",
		public String docposition;//	医生的职位信息，主治医生、副主任医生。。。。	"主任医生",
		public String hisdis;//现病史	"我Parkour35期"
		public String hoskey;//	医院key	"8660ede890f1551833",
		public String hosname;//	医院名称	"天坛医院",
		public long id;//	用户ID	86812041091341,
		public String identifyid;//	用户标识	"23",
		public String intro;//	个人简介	"上得BOP板凳",
		public String name;//	用户真实姓名
		public String positionname;//	职位(无效)
		public String pwd;//	密码
		public String realpath;//	头像路径（如果有图片才返回，没图片不返回）	"10610ccdf9d2mcp4USER2015122515442371216.jpg",
		public String regisid;//	极光注册ID
		public String sex;//	性别	"男",
		/**
		 * Like the other lists, null rather than empty when the JSON omits the key.
		 */
		public List<ShakePoint> shakepoint;//	晃动过的点	


		
		public String teamkey;//	团队key	"ac18b8c2fbf2e7b759083a179aeebf84",
		public String teamname;//	团队名称
		public int teamid;//	暂时不用，留给后期扩展使用
		
		public String type;//	暂时不用，留给后期扩展使用	"",
		public String uid;//	用户唯一KEY，也是电话号码
		public int verify;//	验证类别 1-手机号	1,
		public boolean zleaderflag;//	团队组长	false,
		public List<Team> teamList;//	团队列表	
		public List<Lhabits> lhabits;//	生活习惯数组	
		public List<Favorite> favorite; //	感兴趣的疾病数据
	}
	
	public class Team{
		public int id;
		public String tkey;//"138d9f6a311b48eb8ae05dc66cf66031"
		public String tname;//"test"
	}
	
	public class Lhabits{		
		public String lhkey;//"40"
		public String lhname;//"以(软、小、碎)为主，软饭包子,馒头,面条,粥"
		public String uid;//"86812041091341"
		public boolean isChecked;//true
		public int id;//2
	}
	
	public class Favorite{
		public String uid;//86812041091305
		public String diskey;//关注的疾病ID	1100000121
		public String disname;//关注的疾病	脾虚
		public long ctime;//创建日期时间（毫秒级的时间戳）	1450059567

	}
	
	public class ShakePoint{
		public long id;//晃动ID	8731189983	
		public String uid;//用户ID	86812041091365	
		public long ctime;//晃动日期时间（毫秒级的时间戳）	1450059567
		public long dtime;//下一次可以晃动日期时间（毫秒级的时间戳）	1450059567
		public String shakecontent;//晃动内容	中医是我的最爱
	}
}
