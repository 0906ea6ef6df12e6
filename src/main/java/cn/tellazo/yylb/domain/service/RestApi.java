/*
 * Declares the app's HTTP backend as a Retrofit interface. Each abstract method maps one server
 * path, with form fields or query parameters, to a Call whose body type is a response bean, a
 * String or a raw ResponseBody. The nested Factory builds an OkHttp client with fixed timeouts and
 * a disk cache, picks a converter from an int code, and asks Retrofit to generate an
 * implementation of the interface. The converter code chosen at creation decides which methods of
 * that implementation can be used, so callers must pair the code with the return types they intend
 * to call.
 */
package cn.tellazo.yylb.domain.service;

import cn.tellazo.yylb.common.appcomponent.MyApplication;
import cn.tellazo.yylb.common.carousel.SlideBean;
import cn.tellazo.yylb.common.responsebean.MainStateBean;
import cn.tellazo.yylb.common.responsebean.account_detail.AccountDetatilBean;
import cn.tellazo.yylb.common.responsebean.add_delete_cart.CartCount;
import cn.tellazo.yylb.common.responsebean.address_change.AddressStateBean;
import cn.tellazo.yylb.common.responsebean.address_load.AddressLoad;
import cn.tellazo.yylb.common.responsebean.buy.BuyResult;
import cn.tellazo.yylb.common.responsebean.commission.CommissionBean;
import cn.tellazo.yylb.common.responsebean.commission.CommissionDetailsBean;
import cn.tellazo.yylb.common.responsebean.distribution.DistributionBean;
import cn.tellazo.yylb.common.responsebean.feedback.FeedbackBean;
import cn.tellazo.yylb.common.responsebean.good_class.GoodClass;
import cn.tellazo.yylb.common.responsebean.good_infor.GoodBean;
import cn.tellazo.yylb.common.responsebean.good_limit.GoodLimitBean;
import cn.tellazo.yylb.common.responsebean.homebroadcast.HomeBroadCast;
import cn.tellazo.yylb.common.responsebean.imgtext_detail.ImgTextDetail;
import cn.tellazo.yylb.common.responsebean.invite_code.InviteBean;
import cn.tellazo.yylb.common.responsebean.joinrecord.JoinBean;
import cn.tellazo.yylb.common.responsebean.load_all.ResponseBean;
import cn.tellazo.yylb.common.responsebean.login.LoginResultBean;
import cn.tellazo.yylb.common.responsebean.logistics.LogisticsBean;
import cn.tellazo.yylb.common.responsebean.message.MessageBean;
import cn.tellazo.yylb.common.responsebean.modify_cart.UpDateCart;
import cn.tellazo.yylb.common.responsebean.modify_password.PasswordModify;
import cn.tellazo.yylb.common.responsebean.modify_photo.UpLoadState;
import cn.tellazo.yylb.common.responsebean.modify_userdata.UserDataModify;
import cn.tellazo.yylb.common.responsebean.myshow.MyShowBean;
import cn.tellazo.yylb.common.responsebean.new_reveal.RevealBean;
import cn.tellazo.yylb.common.responsebean.newbie.NewBieBean;
import cn.tellazo.yylb.common.responsebean.orderdetail.OrderDetailBean;
import cn.tellazo.yylb.common.responsebean.ordershare.Root;
import cn.tellazo.yylb.common.responsebean.pastreveal.PastRevealBean;
import cn.tellazo.yylb.common.responsebean.personal_treasurerecord.TreaSureRecordBean;
import cn.tellazo.yylb.common.responsebean.personal_winrecord.WinRecordBean;
import cn.tellazo.yylb.common.responsebean.rulerdetail_shop.ShopRulerBean;
import cn.tellazo.yylb.common.responsebean.search.GoodsBean;
import cn.tellazo.yylb.common.responsebean.shopcart.CartBean;
import cn.tellazo.yylb.common.responsebean.showorderrecord.OrderRecordBean;
import cn.tellazo.yylb.common.responsebean.toshoworder.ToShowResultBean;
import cn.tellazo.yylb.common.responsebean.userdata.UserData;
import cn.tellazo.yylb.common.responsebean.yunbaozhang.YunbaozhangBean;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * RestApi Interface
 */

public interface RestApi {

    /**
     * Interface fields are implicitly public static final, and every Retrofit built by Factory
     * uses this value. Annotation paths that start with "/" are resolved against the host root, so
     * any path segment added to this URL would be dropped for them. The one path without a leading
     * slash (GoodsAllRecord) resolves relative to this URL instead. Retrofit rejects a base URL
     * whose path does not end in "/"; this host-only form has the root path "/" and passes that
     * check.
     */
    String BASE_URL = "https://api.example";

    /**
     * 创建标准服务
     */
    class Factory {
        /**
         * 获取retrofit类型为string
         */
        public static final int STRING_CONVERTER = 0;
        /**
         * 获取retrofit类型为gson
         */
        public static final int GSON_CONVERTER = 1;

        /**
         * 获取retrofit类型为默认(不添加转换器)
         */
        public static final int DEF_CONVERTER = 3;

        /**
         * 创建一个retrofit请求对象
         *
         * @param DefaultConverter 转换器类型
         * @return restApi                      请求对象
         */
        public static RestApi getInstance(int DefaultConverter) {
            // Each call builds a fresh OkHttpClient, Cache and Retrofit, and none of them is kept
            // between calls. Holding on to the returned RestApi reuses one client. Calling
            // getInstance again creates a second, independent client with its own cache object.
            Retrofit retrofit = getRetrofit(DefaultConverter);

            // create returns a dynamic proxy. Invoking one of its methods only builds a Call;
            // nothing is sent until execute() (blocking) or enqueue() (callback), and a Call runs
            // once, so clone() is needed to repeat it. With @FormUrlEncoded, each @Field value is
            // sent in the form body under the annotation's key, not the parameter name: the bank
            // overload of getCommissionExchange sends bindphone as "linkphone". Each @Query value
            // is appended to the URL, and int fields are sent as decimal text. Retrofit skips a
            // null @Field or @Query value instead of sending it.
            return retrofit.create(RestApi.class);
        }

        /**
         * 通过转换器类型返回不同的的retrofit对象，参数为转换器类型
         *
         * @param DefaultConverter 转换器类型
         * @return Retrofit        实例对象
         */
        private static Retrofit getRetrofit(int DefaultConverter) {
            // Starting from a default client's builder keeps OkHttp defaults for everything not
            // set here. The connect timeout of 30 s covers establishing the connection. The 10 s
            // read and write timeouts apply to each individual socket read or write, not to the
            // whole call, so a response that keeps arriving in pieces can take longer than 10 s
            // overall without failing.
            OkHttpClient.Builder builder = new OkHttpClient().newBuilder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(10, TimeUnit.SECONDS)
                    .writeTimeout(10, TimeUnit.SECONDS);
            // 10 * 1024 * 1024 = 10,485,760 bytes, well inside int range (about 2.1 billion), so
            // the multiplication cannot overflow. The value is widened to long when passed to
            // Cache. This is the cap on disk use; OkHttp evicts least recently used entries once
            // stored responses exceed it.
            int cacheSize = 10 * 1024 * 1024; // 10 MiB
            // The cache folder comes from the application Context, so MyApplication.getContext()
            // has to return a Context before getInstance is first called. If it returned null,
            // getCacheDir() would throw NullPointerException. OkHttp stores only GET responses, so
            // the many POST endpoints here are never answered from this cache. The GET endpoints
            // are answered from it only when the server's cache headers allow. Android may also
            // clear this folder when storage runs low.
            Cache cache = new Cache(MyApplication.getContext().getCacheDir(), cacheSize);
            // The cache applies only to the client built on the next line. It has an effect only
            // for the converter branches that pass that client to Retrofit.
            builder.cache(cache);
            // Building fixes the timeouts and cache for this client. Only the STRING_CONVERTER and
            // GSON_CONVERTER branches below attach it.
            OkHttpClient mOkHttpClient = builder.build();
            // The code is compared against the constants: 0 selects scalars and 1 selects Gson.
            // Any other int, including DEF_CONVERTER (3), the unnamed 2 or a negative number,
            // falls to the last branch. For example, getInstance(3) and getInstance(7) produce the
            // same kind of Retrofit.
            Retrofit retrofit;
            //不同的转换器,返回不同的Retrofit实例对象
            if (DefaultConverter == STRING_CONVERTER) {
                // The scalars converter turns response bodies into String, primitives and their
                // boxed types. It suits the Call<String> methods such as ServerTime, checkTokn,
                // zan, goodReceive, ShopCode and checkOrderStatus. Call<ResponseBody> methods also
                // work because Retrofit converts ResponseBody itself. A bean-returning method on
                // this instance throws IllegalArgumentException when first invoked, since Retrofit
                // finds no converter for its type.
                retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(ScalarsConverterFactory.create())
                        .client(mOkHttpClient)
                        .build();
            } else if (DefaultConverter == GSON_CONVERTER) {
                // The Gson converter deserializes JSON bodies into the bean classes, for example
                // loadData into ResponseBean or login into LoginResultBean. This instance must be
                // used for the bean-typed methods. Retrofit checks each method the first time it
                // is invoked, so the choice of instance matters only at call time, not at
                // creation.
                retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .addConverterFactory(GsonConverterFactory.create())
                        .client(mOkHttpClient)
                        .build();
            } else {
                // With no converter added, only Retrofit's built-in conversions are available, so
                // only the Call<ResponseBody> methods can be invoked: getSignStatus, sign,
                // getSignPoints and exchange. No client is attached either, so Retrofit creates
                // its own default OkHttpClient. The 30/10/10 second timeouts and the disk cache
                // configured above therefore do not apply to this instance.
                retrofit = new Retrofit.Builder()
                        .baseUrl(BASE_URL)
                        .build();
            }
            // The Retrofit is returned without being stored. It carries BASE_URL, the chosen
            // converter and its client (or Retrofit's default one) into every Call the proxy
            // created from it will make.
            return retrofit;
        }
    }



    /**
     * 佣金提现
     * getCommissionExchange
     * @param uid 用户id
     * @param token 校验token
     * @param type 类型
     * @param money 金额
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/commissionExchange")
    Call<CommissionBean> getCommissionExchange(@Field("uid") String uid, @Field("token") String token,
                                               @Field("type") String type, @Field("money") String money);

    /**
     * 提现-银行卡
     *
     * @param uid
     * @param token
     * @param type
     * @param money
     * @param bankname 银行名称
     * @param branch 支行地址
     * @param banknumber 银行卡号
     * @param username 开户人
     * @param bindphone 电话
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/commissionExchange")
    Call<CommissionBean> getCommissionExchange(@Field("uid") String uid, @Field("token") String token,
                                               @Field("type") String type, @Field("money") String money,
                                               @Field("bankname") String bankname, @Field("branch") String branch,
                                               @Field("banknumber") String banknumber, @Field("username") String username,
                                               @Field("linkphone") String bindphone);

    /**
     * 加载佣金明细
     * getCommissionDetails
     * @param uid 用户id
     * @param token 校验token
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/commissionInfo")
    Call<CommissionDetailsBean> getCommissionDetails(@Field("uid") String uid, @Field("token") String token);

    /**
     * 加载佣金
     * getCommission
     * @param uid 用户id
     * @param token 校验token
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/commissionTotal")
    Call<CommissionBean> getCommission(@Field("uid") String uid, @Field("token") String token);

    /**
     *
     * 获取晒单记录
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shaidan/Shopshaidan")
    Call<OrderRecordBean> Shopshaidan(@Field("type") String type,
                               @Field("count") String count,
                               @Field("page") String page);

    /**
     *
     * 获取我的邀请码
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/inviteInfo")
    Call<InviteBean> getInviteCode(@Field("uid") String uid,
                                   @Field("token") String token);
    /**
     *
     * 意见反馈
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/feedback")
    Call<FeedbackBean> feedbackbean(@Field("uid") String uid,
                                    @Field("content") String content,
                                    @Field("token") String token);
    /**
     * 收货方式及公共消息
     */
    @GET("/yylbAPP/index.php/home/MessageCenter/peisong ")
    Call<DistributionBean> distribution();

    /**
     * 云宝账公共消息
     */
    @GET("/yylbAPP/index.php/home/MessageCenter/yunbaozhang")
    Call<YunbaozhangBean> yunbaozhangbean();

    /**
     * 新手介绍公共消息
     */
    @GET("/yylbAPP/index.php/home/MessageCenter/NewBie")
    Call<NewBieBean> NewBie();

    /**
     *
     * 修改密码
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/modifyPassword")
    Call<PasswordModify> modifypassword(@Field("uid") String uid,
                                        @Field("newPassword") String newPassword,
                                        @Field("oldPassword") String oldPassword,
                                        @Field("token") String token);
    /**
     *
     * 公告公共消息
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/MessageCenter/HomeMessage")
    Call<HomeBroadCast> homeBroadcast(@Field("count") String count);

    /**
     * 官方公共消息
     */
    @GET("/yylbAPP/index.php/home/MessageCenter/official")
    Call<MessageBean> official();

    /**
     *
     * 查询用户是否签到
     */
    @GET("/yylbAPP/index.php/home/sign/getSignStatus")
    Call<ResponseBody> getSignStatus(@Query("uid") String uid);

    /**
     *
     * 签到
     */
    @GET("/yylbAPP/index.php/home/sign/sign")
    Call<ResponseBody> sign(@Query("uid") String uid, @Query("signDay") String signDay);

    /**
     *
     * 查询积分
     */
    @GET("/yylbAPP/index.php/home/sign/getSignPoints")
    Call<ResponseBody> getSignPoints(@Query("uid") String uid);

    /**
     *
     * 兑换
     */
    @GET("/yylbAPP/index.php/home/sign/exchange")
    Call<ResponseBody> exchange(@Query("uid") String uid, @Query("exCoin") String exCoin);

    /**
     * 加载首页数据
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/Allshop")
    Call<cn.tellazo.yylb.common.responsebean.shouyeload_all.ResponseBean> loadhomeData(@Field("count") String count,
                                    @Field("page") String page);

    /**
     * 加载夺宝数据
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/shoplist")
    Call<ResponseBean> loadData(@Field("count") String count,
                                @Field("page") String page,
                                @Field("cid") String cid);


    /**
     * 加载分类数据
     */
    @GET("/yylbAPP/index.php/home/Goods/classify")
    Call<GoodClass> loadClass();

    /**
     * 第三方登录接口
     *
     * @param thirdparty_id 第三方id
     * @param type          类型
     * @param image         图片
     * @param name          用户名
     * @return LoginResultBean
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/otherLogin")
    Call<LoginResultBean> thirdpartylogin(@Field("thirdparty_id") String thirdparty_id,
                                          @Field("thirdparty_type") String type,
                                          @Field("img") String image,
                                          @Field("username") String name);

    /**
     * 加载首页轮播图
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/MessageCenter/slide")
    Call<SlideBean> slide(@Field("count") String count);

    /**
     * 加载待揭晓数据
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/Announced")
    Call<RevealBean> newReVeal(@Field("count") String count,
                               @Field("page") String page);

    /**
     * 确认收货
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/goods/confirmation")
    Call<String> goodReceive(@Field("uid") String user_id,
                             @Field("shopid") String shopid,
                             @Field("token") String token);

    /**
     * 加载参与记录
     */
    @FormUrlEncoded
    @POST("yylbAPP/index.php/home/Goods/GoodsAllRecord")
    Call<JoinBean> joinrecord(@Field("sid") String shopsid);

    /**
     * 往期揭晓记录
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/goods/WinRecord")
    Call<PastRevealBean> pastReveal(@Field("sid") String shopsid);

    /**
     * 物流信息
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/Logistics")
    Call<LogisticsBean> logistics(@Field("uid") String uid,
                                  @Field("shopid") String shopsid,
                                  @Field("token") String token);

    /**
     * 查找商品
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/FuzzySearch")
    Call<GoodsBean> FuzzySearch(@Field("keywords") String keywords);

    /**
     * 加载商品计算详情数据
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/Home/Goods/CalDetails")
    Call<ShopRulerBean> calcuDetailOfShop(@Field("shopid") String shopsid);

    /**
     * 加载个人夺宝记录详情
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/PersonalRecord")
    Call<TreaSureRecordBean> myTreasureRecord(@Field("uid") int user_id);

    /**
     * 加载个人中奖详情
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/PersonalWinRecord")
    Call<WinRecordBean> personWinRecord(@Field("uid") int user_id);

    /**
     * 加载商品图文详情数据
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/GoodsContent")
    Call<ImgTextDetail> imgtextdetail(@Field("shopid") String shopid);

    /**
     * 查询用户商品购买数量
     */

    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/shopping/LimitStatus")
    Call<GoodLimitBean> getGoodLimit(@Field("uid") String uid, @Field("shopid") String shopid);

    /**
     * 查询商品
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/goodsinfo")
    Call<GoodBean> querygoodsInfo(@Field("shopid") String shopid,
                                  @Field("uid") String uid,
                                  @Field("shopsid") String shopsid);

    /**
     * 加载个人信息
     *
     * getuserdata
     * @param uid 用户id
     * @param token 校验码
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/userInfo")
    Call<UserData> getuserdata(@Field("uid") String uid, @Field("token") String token);

    /**
     * 加载晒单详情
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shaidan/ShaidanInfo")
    Call<OrderDetailBean> ShaidanInfo(@Field("sd_id") String sd_id);

    /**
     * 用户点赞
     */

    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shaidan/zan")
    Call<String> zan(@Field("sd_id") String sd_id);

    /**
     * 查询充值情况
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/pay/checkOrder")
    Call<String> checkOrderStatus(@Field("uid") String uid, @Field("code") String pay_code);


    /**
     * 加载登录数据
     *
     * @param mobile   手机号
     * @param password 密码
     * @param email    邮箱
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/userLogin")
    Call<LoginResultBean> login(@Field("mobile") String mobile, @Field("password") String password, @Field("email") String email);

    /**
     * 发送短信验证码
     *
     * @param mobile 手机号
     * @param type   类型
     * @param uid    用户id
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/SendSMS")
    Call<MainStateBean> SendSMS(@Field("mobile") String mobile, @Field("type") String type, @Field("uid") String uid);


    /**
     * 校验短信验证码
     *
     * @param mobile 手机号
     * @param type   类型
     * @param code   验证码
     * @return 验证结果
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/SMSVerification")
    Call<MainStateBean> SMSVerification(@Field("mobile") String mobile, @Field("type") String type, @Field("code") String code);


    /**
     * 加载注册数据
     *
     * @param inviteCode 邀请码
     * @param mobile     手机号
     * @param password   密码
     * @param img        头像
     * @param username   用户名
     * @param key        密钥
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/Register")
    Call<MainStateBean> register(@Field("inviteCode") String inviteCode, @Field("mobile") String mobile,
                                 @Field("password") String password, @Field("img") String img,
                                 @Field("username") String username, @Field("key") String key);

    /**
     * 重置密码
     *
     * @param mobile   手机号
     * @param password 密码
     * @param key      密钥
     * @return
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/resetpassword")
    Call<MainStateBean> resetpassword(@Field("mobile") String mobile, @Field("password") String password,
                                      @Field("key") String key);


    // /Shaidan/MyShaidan
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/shaidan/MyShaidan")
    Call<MyShowBean> myshow(@Field("uid") String uid);


    /**
     * 获取服务器时间
     */
    @GET("/yylbAPP/index.php/home/index/time")
    Call<String> ServerTime();


    /***********************地址********************/
    /**
     * 获取地址
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/address")
    Call<AddressLoad> loadAddress(@Field("uid") String uid, @Field("token") String token);

    /**
     * 添加收货地址
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/ModifyUser/addaddress")
    Call<AddressStateBean> addAddress(@Field("uid") String uid, @Field("sheng") String shen, @Field("shi") String shi,
                                      @Field("xian") String xian, @Field("jiedao") String jiedao, @Field("youbian") String youbian,
                                      @Field("shouhuoren") String name, @Field("mobile") String mobile, @Field("isdefault") String defaults);

    /**
     * 修改收货地址
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/ModifyUser/setaddress")
    Call<AddressStateBean> modifyAddress(@Field("uid") String uid, @Field("aid") String aid, @Field("sheng") String shen, @Field("shi") String shi,
                                         @Field("xian") String xian, @Field("jiedao") String jiedao, @Field("shouhuoren") String name,
                                         @Field("mobile") String mobile, @Field("isdefault") String defaults, @Field("youbian") String youbian);

    /**
     * 删除收货地址
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/ModifyUser/delAddress")
    Call<AddressStateBean> deleteAddress(@Field("uid") String uid, @Field("aid") String aid);


    /***********************地址 finsh*****************************************/


    /*****************************个人信息******************/
    /**
     * 修改用户基本信息，上传头像
     *
     * @param uid
     * @param photo
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/ModifyUser/SetImg")
    Call<UpLoadState> modifyphoto(@Field("uid") String uid, @Field("photo") String photo, @Field("token") String token);

    /**
     * 账户明细
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/userDetail")
    Call<AccountDetatilBean> userDetail(@Field("uid") String uid, @Field("type") String type,
                                        @Field("count") String count, @Field("page") String page, @Field("token") String token);

    /**
     * 用户退出接口
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/userLogout")
    Call<MainStateBean> userLogout(@Field("uid") String uid, @Field("token") String token);


    /**
     * 邀请码接口，检查验证码是否存在
     *
     * @param code
     */
    @GET("/yylbAPP/index.php/home/CustomerServer/checkInviteCode")
    Call<MainStateBean> checkInviteCode(@Query("invite_code") String code);

    /**
     * 用户提交晒单
     *
     * @param uid
     * @param shop_id
     * @param content
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/shaidan/usershaidan")
    Call<ToShowResultBean> commitOrder(@Field("uid") int uid, @Field("shopid") int shop_id,
                                       @Field("content") String content,
                                       @Field("photolist") String photolist, @Field("token") String token);


    /************************ 用户信息相关接口 start **************************/


    /**
     * 修改用户基本信息
     *
     * @param uid
     * @param name
     * @param email
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/ModifyUser/setuserinfo")
    Call<UserDataModify> modifyuserdata(@Field("uid") String uid, @Field("name") String name, @Field("email") String email,
                                        @Field("token") String token);


    /************************ 用户信息相关接口 end **************************/


    /************************* 心愿 start ******************************/
    /**
     * 新心愿
     *
     * @param uid
     * @param content
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/WishList")
    Call<MainStateBean> uploadWish(@Field("uid") String uid, @Field("content") String content, @Field("token") String token);


    /************************* 心愿 end ******************************/

    /************************* 购物车start ******************************/

    /**
     * 批量修改购物车
     *
     * @param uid
     * @param user_shop_bundle
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shopping/ChangeShoppingCarts")
    Call<UpDateCart> updateCart(@Field("uid") String uid, @Field("bundle") String user_shop_bundle);

    /**
     * 加载全部购物车
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shopping/selectShoppingCart")
    Call<CartBean> selectShoppingCart(@Field("uid") String uid);

    /**
     * 删除购物车
     *
     * @param uid
     * @param schid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shopping/DeleteShoppingCart")
    Call<CartCount> deleteFormCart(@Field("uid") String uid, @Field("cartid") String schid);

    /**
     * 添加购物车
     *
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shopping/AddShoppingCart")
    Call<CartCount> addToCart(@Field("uid") String uid, @Field("sid") String sid, @Field("canyurenci") String canyurenci);

    /************************* 购物车end ******************************/

    /**
     * 校验token
     *
     * @param uid
     * @param key
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/CustomerServer/verifyToken")
    Call<String> checkTokn(@Field("uid") String uid, @Field("token") String key);

    /**
     * 查询商品号码
     *
     * @param shopid
     * @param uid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Goods/ShopCode")
    Call<String> ShopCode(@Field("shopid") String shopid, @Field("uid") String uid, @Field("page") String page, @Field("num") String num);

    /**
     * 购买接口
     *
     * @param uid
     * @param shopid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/buy/BuyCommodity")
    Call<BuyResult> BuyCommodity(@Field("uid") String uid,
                                 @Field("shoplist") String shopid, @Field("token") String token,
                                 @Field("isCart") String isCart);

    /**
     * get good sd
     *
     * @param shopsid
     */
    @FormUrlEncoded
    @POST("/yylbAPP/index.php/home/Shaidan/GoodsShaidan")
    Call<Root> GoodsShaidan(@Field("shopsid") String shopsid);


}
