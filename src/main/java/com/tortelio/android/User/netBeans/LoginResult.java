/*
 * Password login reply. It holds status, code, message and description, a data block with account
 * identifiers, yktk and the is_passwd_set flag, and a user block with profile and membership
 * details.
 */
package com.tortelio.android.User.netBeans;

public class LoginResult {
    public String status_api ;
    public int error_code_api ;
    public int code ;
    public String msg ;
    public String desc ;
    public Data data ;
    public class Data {
        public String uid ;
        public String mobile ;
        public String email ;
        public String nickname ;
        public String yktk ;
        public String uidCode ;
        public int is_passwd_set;
    }
    public User user ;
    public class User {
        public String nickname ;
        public String userpic ;
        public String mmid ;
        public String username ;
        public boolean isVuser ;
        public int vip_grade ;
        public boolean vip_member ;
        public int vip_platform ;
        public int vip_year ;
    }


    /**
     * Both blocks are created here, so their fields read as null, zero or false rather than
     * throwing when the reply omits them.
     */
    public LoginResult(){
        data = new Data() ;
        user = new User() ;
    }
}
