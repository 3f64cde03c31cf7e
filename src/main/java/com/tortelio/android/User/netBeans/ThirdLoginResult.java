/*
 * Third-party login reply: status fields, tudouId, token, desc and timestamp, plus a user block
 * with profile and membership details.
 */
package com.tortelio.android.User.netBeans;

public class ThirdLoginResult {
    public String tudouId ;
    public String status_api ;
    public int error_code_api ;
    public int status ;
    public String token ;
    public String desc ;
    public String timestamp ;
    public User user ;
    public class User {
        public String nickname ;
        public String userpic ;
        public String mmid ;
        public String username ;
        public int gender ;
        public String birth ;
        public boolean isVuser ;
        public int vip_grade ;
        public boolean vip_member ;
        public int vip_platform ;
        public int vip_year ;
    }
    /**
     * Builds user up front, so its fields read as null, zero or false when the reply lacks that
     * block.
     */
    public ThirdLoginResult(){
        user = new User() ;
    }
}
