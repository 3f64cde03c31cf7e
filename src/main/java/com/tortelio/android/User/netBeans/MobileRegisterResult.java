/*
 * Mobile registration reply: status and code fields, a data block with userId, yktk and
 * is_passwd_set, and a user block with profile fields.
 */
package com.tortelio.android.User.netBeans;

public class MobileRegisterResult {
    public String status_api;
    public int error_code_api;
    public int code;
    public String msg;
    public Data data;
    public class Data {
        public String userId;
        public String yktk;
        public int is_passwd_set;
    }

    public User user;

    public class User {
        public String username;
        public String nickname;
        public String gender;
        public String userpic;
        public String birth;
    }


    /**
     * Pre-builds data and user so their fields can be read without null checks on the blocks
     * themselves.
     */
    public MobileRegisterResult() {
        data = new Data();
        user = new User();
    }
}
