package cn.tellazo.yylb.common.responsebean.good_infor;

/**
 * The winner of a period. Also the q_user of HomeMessage, Announced and pastreveal.Record.
 */
public class Q_user {

    private String uid;
    private String username;
    private String img;
    private String gonumber;

    public String getUid() {
        return uid;
    }

    public String getUsername() {
        return username;
    }

    public String getImg() {
        return img;
    }

    public String getGonumber() {
        return gonumber;
    }
}
