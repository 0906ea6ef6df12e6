package cn.tellazo.yylb.common.responsebean.commission;

/**
 * 三级好友
 * customer_id	string		会员id
 customer_name	string		会员昵称
 customer_face	string   会员头像
 customer_total	string		总金额
 customer_number	string		推广人数
 */
public class Three extends Base {
}
