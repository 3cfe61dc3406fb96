/*
 * Holds the profile that BoxActivity shows, with city, age, weixin and a free-text say line, all
 * stored as plain strings in public fields with matching getters and setters.
 */
package com.android.chase.friend.bean;

public class IntetionBeam {

    public String city;


    public String age;


    public String weixin;


    public String say;


    public String getAge() {
        return age;
    }

    public String getCity() {
        return city;

    }

    public String getSay() {
        return say;
    }

    public String getWeixin() {
        return weixin;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setSay(String say) {
        this.say = say;
    }

    public void setWeixin(String weixin) {
        this.weixin = weixin;
    }
}
