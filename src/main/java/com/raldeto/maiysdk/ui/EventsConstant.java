/*
 * Groups fixed string identifiers into nested interfaces, where each constant's value spells out
 * its own name with hyphens in place of underscores; for example, C.C_2.C_2_3 holds "C-2-3".
 * Nothing is computed at run time, and callers read the constants directly.
 */
package com.raldeto.maiysdk.ui;

/**
 * Interface fields are implicitly public, static and final, so each value here is a compile-time
 * constant that is inlined into the code that uses it.
 */
public class EventsConstant {


    /***
     * 包括注册页面，登录页面，  获取验证码进入登录页面，忘记密码页面获取验证码
     */
    public interface A {
        String A_1 = "A-1";
        String A_2 = "A-2";
        String A_3 = "A-3";
    }

    /**
     * The suffixes are not contiguous: B_6 to B_14, B_16 to B_18, B_26 and B_27 have no constant,
     * so the highest number is not a count of members.
     */
    public interface B {
        String B_1 = "B-1";
        String B_2 = "B-2";
        String B_3 = "B-3";
        String B_4 = "B-4";
        String B_5 = "B-5";
        String B_15 = "B-15";
        String B_19 = "B-19";
        String B_20 = "B-20";
        String B_21 = "B-21";
        String B_22 = "B-22";
        String B_23 = "B-23";
        String B_24 = "B-24";
        String B_25 = "B-25";
        String B_28 = "B-28";
    }

    /**
     * Nested one level deeper than A and B, each sub-interface C_n holds values prefixed "C-n-",
     * so C.C_4.C_4_7 reads "C-4-7".
     */
    public interface C {

        interface C_1 {
            String C_1_1 = "C-1-1";
        }

        interface C_2 {
            String C_2_1 = "C-2-1";
            String C_2_2 = "C-2-2";
            String C_2_3 = "C-2-3";
            String C_2_4 = "C-2-4";
            String C_2_5 = "C-2-5";
        }

        /**
         * C_3_2 has no constant, so this group's numbering skips a value.
         */
        interface C_3 {
            /*** 新人礼券首帖*/
            String C_3_1 = "C-3-1";
            /*** 用户回贴*/
            String C_3_3 = "C-3-3";
            /*** 用户点赞*/
            String C_3_4 = "C-3-4";
        }

        interface C_4 {
            /*** 发帖个数弹层*/
            String C_4_1 = "C-4-1";
            /*** 登录*/
            String C_4_2 = "C-4-2";
            /*** 发帖*/
            String C_4_3 = "C-4-3";
            /*** 发帖转化率*/
            String C_4_4 = "C-4-4";
            /*** 回复层主*/
            String C_4_5 = "C-4-5";
            /*** 发帖回复转化率*/
            String C_4_6 = "C-4-6";
            /*** 帖子点赞*/
            String C_4_7 = "C-4-7";
        }
    }


    public interface D {
        interface D_1 {
            /** 用户在大厅选择游戏*/
            String D_1_1 = "D-1-1";
            /** 用户进入游戏详情 */
            String D_1_2 = "D-1-2";
            /** 用户在游戏详情点击申请按钮*/
            String D_1_3 = "D-1-3";
            /** 用户点击申请按钮进入审核稿申请流程*/
            String D_1_4 = "D-1-4";
            /** 用户充值或者登录失败*/
            String D_1_5 = "D-1-5";
        }

        interface D_2 {
            /** 用户进入申请页面*/
            String D_2_1 = "D-2-1";
            /** 用户在申请页面点击充值按钮*/
            String D_2_2 = "D-2-2";
            /** 用户在申请页面充值金额选择框点击充值金额*/
            String D_2_3 = "D-2-3";
        }
    }

    /**
     * As in C and D, the sub-interface name is the value prefix, and E_1_2 is absent from the
     * sequence.
     */
    public interface E {

        interface E_1 {
            /** 用户点击立即领取按钮*/
            String E_1_1 = "E-1-1";
            /** 挂件显示*/
            String E_1_3 = "E-1-3";
            /** 点击挂件*/
            String E_1_4 = "E-1-4";
        }

        interface E_2 {
            /** 用户提交问题*/
            String E_2_1 = "E-2-1";
            /** 用户点击我的问题*/
            String E_2_2 = "E-2-2";
        }

        interface E_3 {
            /** 卡劵首页弹窗*/
            String E_3_1 = "E-3-1";
            /** 打开我的优惠劵*/
            String E_3_2 = "E-3-2";
            /** 点击关闭首页弹窗*/
            String E_3_3 = "E-3-3";
        }
    }
}
