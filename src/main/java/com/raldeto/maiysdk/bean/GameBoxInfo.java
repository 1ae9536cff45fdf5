/*
 * Splits account data into two parts: login_info with the user id, token and avatar, and
 * member_info with profile, real-name and adult flags, coin balances and many display fields.
 * Fields are public and also have getters and setters, so code may use either, and nothing is
 * validated or computed. LoginInfoBean is a static nested class, while MemberInfoBean is an inner
 * class tied to an enclosing GameBoxInfo. Everything is Serializable, so the whole object can be
 * written or passed on as one unit.
 */
package com.raldeto.maiysdk.bean;

import java.io.Serializable;

/**
 * 记录GameBox返回的信息
 */
public class GameBoxInfo implements Serializable {

    /**
     * Both parts stay null until assigned, and either can be unset without the other, so readers
     * must check each one before use.
     */
    public MemberInfoBean member_info;
    public LoginInfoBean login_info;

    public MemberInfoBean getMember_info() {
        return member_info;
    }

    public void setMember_info(MemberInfoBean member_info) {
        this.member_info = member_info;
    }

    public LoginInfoBean getLogin_info() {
        return login_info;
    }

    public void setLogin_info(LoginInfoBean login_info) {
        this.login_info = login_info;
    }

    /**
     * Static nested, so it can be created on its own without a GameBoxInfo instance, unlike
     * MemberInfoBean.
     */
    public static class LoginInfoBean implements Serializable {
        /**
         * user_id and isLock are ints that read 0 when never set, and is_unset_del_user reads
         * false.
         */
        public int user_id;
        /**
         * token and avatar start as null rather than empty, unlike the empty-string defaults in
         * MemberInfoBean.
         */
        public String token;
        public String avatar;
        public boolean is_unset_del_user;
        public int isLock;

        public int getUser_id() {
            return user_id;
        }

        public void setUser_id(int user_id) {
            this.user_id = user_id;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public boolean isIs_unset_del_user() {
            return is_unset_del_user;
        }

        public void setIs_unset_del_user(boolean is_unset_del_user) {
            this.is_unset_del_user = is_unset_del_user;
        }

        public int getIsLock() {
            return isLock;
        }

        public void setIsLock(int isLock) {
            this.isLock = isLock;
        }


        /**
         * Static and nested inside LoginInfoBean, so it is reached as
         * GameBoxInfo.LoginInfoBean.MothedsBean and needs no outer instance. Its three strings
         * start as null.
         */
        public static class MothedsBean implements Serializable {
            public String type;
            public String name;
            public String tips;

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getTips() {
                return tips;
            }

            public void setTips(String tips) {
                this.tips = tips;
            }
        }
    }


    /**
     * Not static, so each instance holds a hidden reference to the GameBoxInfo that created it.
     * Java code must write outer.new MemberInfoBean(), and Java serialization of a MemberInfoBean
     * also writes that enclosing object.
     */
    public class MemberInfoBean implements Serializable {

        /**
         * Fields given "" here start as an empty string when the constructor runs, so reading them
         * right after construction gives "" rather than null. A setter can still store null later.
         * member_id and status have no initializer and start as null.
         */
        public String member_name = "";
        public String member_id;
        public String status;
        /**
         * Private, so outside code must go through getMember_name_masked and
         * setMember_name_masked. The same holds for birthday and can_set_birthday further down.
         */
        private String member_name_masked;
        public String mobile = "";
        public boolean isRealNameAuth;//实名认证 true:已实名 false：未实名
        public boolean isAdult;//是否成年 true:已成年 false：未成年
        public boolean isCheckAdult;//是否需要校验成人 true:需要 false：不需要
        public boolean isCheckAuth;//是否支持实名认证 true:支持 false：不支持
        public String icon_link = "";
        public String real_name = "";
        public String identity_card = "";
        public String nick_name = "";
        /**
         * Coin balances and the sign flag are held as strings, so callers must parse them before
         * any arithmetic or comparison and handle the empty default first.
         */
        public String gold_coins = "";
        public String platform_coins = "";
        public String is_sign = "";
        public String qq;
        /**
         * These ints read 0 when never set, and the class never checks or converts them.
         */
        public int novice_fuli_show;
        public int novice_fuli_expire_time;
        public String reg_gt_30day_url;
        public boolean is_show_reg_gt_30day;//注册大于30天
        public boolean is_show_reg_between_8day_30day;
        public String available_voucher;
        public String avatar_status;
        public boolean is_finish_newtask;
        public String vip_level;
        /**
         * A float stores a value such as 0.1 only approximately, so round before displaying or
         * comparing it.
         */
        public float tradeRate;
        public String vipVersion;
        public String mobile_code; //手机区号
        /**
         * Kept separate from novice_fuli_show and novice_fuli_expire_time above. Each pair has its
         * own accessors, and setting one never changes the other.
         */
        public int novice_fuli_v2101_show;
        public int novice_fuli_v2101_expire_time;
        public String novice_fuli_v2101_url;
        private String birthday;
        private boolean can_set_birthday;
        public boolean is_join_cluster; //是否参加了集群
        public String monthCardHotTipsImg; //月卡图标

        public String yx_account;
        public String yx_token;
        public String yx_nickname;

        public String getMember_name_masked() {
            return member_name_masked;
        }

        public void setMember_name_masked(String member_name_masked) {
            this.member_name_masked = member_name_masked;
        }

        public boolean isCan_set_birthday() {
            return can_set_birthday;
        }

        public void setCan_set_birthday(boolean can_set_birthday) {
            this.can_set_birthday = can_set_birthday;
        }

        public String getBirthday() {
            return birthday;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public String getMonthCardHotTipsImg() {
            return monthCardHotTipsImg;
        }

        public void setMonthCardHotTipsImg(String monthCardHotTipsImg) {
            this.monthCardHotTipsImg = monthCardHotTipsImg;
        }

        public boolean isIs_join_cluster() {
            return is_join_cluster;
        }

        public void setIs_join_cluster(boolean is_join_cluster) {
            this.is_join_cluster = is_join_cluster;
        }

        public float getTradeRate() {
            return tradeRate;
        }

        public void setTradeRate(float tradeRate) {
            this.tradeRate = tradeRate;
        }

        public String getVipVersion() {
            return vipVersion;
        }

        public void setVipVersion(String vipVersion) {
            this.vipVersion = vipVersion;
        }

        public String getMobile_code() {
            return mobile_code;
        }

        public void setMobile_code(String mobile_code) {
            this.mobile_code = mobile_code;
        }

        public boolean isCheckAuth() {
            return isCheckAuth;
        }

        /**
         * This setter and setAdult, setCheckAdult and setRealNameAuth assign without this because
         * the parameter name differs from the field. Their getters drop the field's is prefix, so
         * isAdult() returns the field isAdult.
         */
        public void setCheckAuth(boolean checkAuth) {
            isCheckAuth = checkAuth;
        }

        public boolean isAdult() {
            return isAdult;
        }

        public void setAdult(boolean adult) {
            isAdult = adult;
        }

        public boolean isCheckAdult() {
            return isCheckAdult;
        }

        public void setCheckAdult(boolean checkAdult) {
            isCheckAdult = checkAdult;
        }

        public boolean isRealNameAuth() {
            return isRealNameAuth;
        }

        public void setRealNameAuth(boolean realNameAuth) {
            isRealNameAuth = realNameAuth;
        }


        public boolean isIs_show_reg_gt_30day() {
            return is_show_reg_gt_30day;
        }

        public void setIs_show_reg_gt_30day(boolean is_show_reg_gt_30day) {
            this.is_show_reg_gt_30day = is_show_reg_gt_30day;
        }

        public boolean isIs_show_reg_between_8day_30day() {
            return is_show_reg_between_8day_30day;
        }

        public void setIs_show_reg_between_8day_30day(boolean is_show_reg_between_8day_30day) {
            this.is_show_reg_between_8day_30day = is_show_reg_between_8day_30day;
        }

        public String getReg_gt_30day_url() {
            return reg_gt_30day_url;
        }

        public void setReg_gt_30day_url(String reg_gt_30day_url) {
            this.reg_gt_30day_url = reg_gt_30day_url;
        }

        public String getNovice_fuli_v2101_url() {
            return novice_fuli_v2101_url;
        }

        public void setNovice_fuli_v2101_url(String novice_fuli_v2101_url) {
            this.novice_fuli_v2101_url = novice_fuli_v2101_url;
        }

        public int getNovice_fuli_v2101_show() {
            return novice_fuli_v2101_show;
        }

        public void setNovice_fuli_v2101_show(int novice_fuli_v2101_show) {
            this.novice_fuli_v2101_show = novice_fuli_v2101_show;
        }

        public int getNovice_fuli_v2101_expire_time() {
            return novice_fuli_v2101_expire_time;
        }

        public void setNovice_fuli_v2101_expire_time(int novice_fuli_v2101_expire_time) {
            this.novice_fuli_v2101_expire_time = novice_fuli_v2101_expire_time;
        }

        public int getNovice_fuli_expire_time() {
            return novice_fuli_expire_time;
        }

        public void setNovice_fuli_expire_time(int novice_fuli_expire_time) {
            this.novice_fuli_expire_time = novice_fuli_expire_time;
        }

        public int getNovice_fuli_show() {
            return novice_fuli_show;
        }

        public void setNovice_fuli_show(int novice_fuli_show) {
            this.novice_fuli_show = novice_fuli_show;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getQq() {
            return qq;
        }

        public void setQq(String qq) {
            this.qq = qq;
        }

        public String getAvailable_voucher() {
            return available_voucher;
        }

        public void setAvailable_voucher(String available_voucher) {
            this.available_voucher = available_voucher;
        }

        /**
         * Reads the same field as getIs_finish_newtask below, so both names always return the same
         * value.
         */
        public boolean isIs_finish_newtask() {
            return is_finish_newtask;
        }

        public String getAvatar_status() {
            return avatar_status;
        }

        public void setAvatar_status(String avatar_status) {
            this.avatar_status = avatar_status;
        }

        public boolean getIs_finish_newtask() {
            return is_finish_newtask;
        }

        public void setIs_finish_newtask(boolean is_finish_newtask) {
            this.is_finish_newtask = is_finish_newtask;
        }

        public String getVip_level() {
            return vip_level;
        }

        public void setVip_level(String vip_level) {
            this.vip_level = vip_level;
        }

        public String getGold_coins() {
            return gold_coins;
        }

        public void setGold_coins(String gold_coins) {
            this.gold_coins = gold_coins;
        }

        public String getPlatform_coins() {
            return platform_coins;
        }

        public void setPlatform_coins(String platform_coins) {
            this.platform_coins = platform_coins;
        }

        public String getIs_sign() {
            return is_sign;
        }

        public void setIs_sign(String is_sign) {
            this.is_sign = is_sign;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getReal_name() {
            return real_name;
        }

        public void setReal_name(String real_name) {
            this.real_name = real_name;
        }

        public String getIdentity_card() {
            return identity_card;
        }

        public void setIdentity_card(String identity_card) {
            this.identity_card = identity_card;
        }

        public String getMember_id() {
            return member_id;
        }

        public void setMember_id(String member_id) {
            this.member_id = member_id;
        }

        public String getMember_name() {
            return member_name;
        }

        public void setMember_name(String member_name) {
            this.member_name = member_name;
        }

        public String getMobile() {
            return mobile;
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public String getIcon_link() {
            return icon_link;
        }

        public void setIcon_link(String icon_link) {
            this.icon_link = icon_link;
        }

        public String getYx_account() {
            return yx_account;
        }

        public void setYx_account(String yx_account) {
            this.yx_account = yx_account;
        }

        public String getYx_token() {
            return yx_token;
        }

        public void setYx_token(String yx_token) {
            this.yx_token = yx_token;
        }

        public String getYx_nickname() {
            return yx_nickname;
        }

        public void setYx_nickname(String yx_nickname) {
            this.yx_nickname = yx_nickname;
        }
    }

}
