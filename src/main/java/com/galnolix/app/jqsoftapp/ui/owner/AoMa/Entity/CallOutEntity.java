/*
 * A mutable, serializable holder for twelve string values, each with a plain getter and setter and
 * no validation, defaulting, parsing or conversion between them. Whatever sets the fields owns
 * their format. A field that was never set reads back as null.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.Entity;

import java.io.Serializable;

/**
 * Because no serialVersionUID is declared, Java serialization derives one from the class shape, so
 * adding, removing or renaming a field breaks reading instances written before the change.
 */
public class CallOutEntity implements Serializable {

    private String room_id;
    private String city_1;
    /**
     * The accessors keep the leading and trailing underscores exactly as in the field name, so any
     * name-based mapping of this value depends on that spelling.
     */
    private String _ALIYUN_NOTIFICATION_ID_;
    private String city_3;
    private String lobby_name;
    private String city_2;
    private String community_name;
    /**
     * Width and height are kept as text, so callers must parse them and handle null or non-numeric
     * values themselves.
     */
    private String width;
    /**
     * The only field with a capitalised name; its accessors are setMsgType and getMsgType.
     */
    private String MsgType;
    private String lobby_id;
    /**
     * No date or time format is enforced here; the string is returned exactly as it was set.
     */
    private String callin_time;
    private String height;

    public void setRoom_id(String room_id){
        this.room_id = room_id;
    }
    public String getRoom_id(){
        return this.room_id;
    }
    public void setCity_1(String city_1){
        this.city_1 = city_1;
    }
    public String getCity_1(){
        return this.city_1;
    }
    public void set_ALIYUN_NOTIFICATION_ID_(String _ALIYUN_NOTIFICATION_ID_){
        this._ALIYUN_NOTIFICATION_ID_ = _ALIYUN_NOTIFICATION_ID_;
    }
    public String get_ALIYUN_NOTIFICATION_ID_(){
        return this._ALIYUN_NOTIFICATION_ID_;
    }
    public void setCity_3(String city_3){
        this.city_3 = city_3;
    }
    public String getCity_3(){
        return this.city_3;
    }
    public void setLobby_name(String lobby_name){
        this.lobby_name = lobby_name;
    }
    public String getLobby_name(){
        return this.lobby_name;
    }
    public void setCity_2(String city_2){
        this.city_2 = city_2;
    }
    public String getCity_2(){
        return this.city_2;
    }
    public void setCommunity_name(String community_name){
        this.community_name = community_name;
    }
    public String getCommunity_name(){
        return this.community_name;
    }
    public void setWidth(String width){
        this.width = width;
    }
    public String getWidth(){
        return this.width;
    }
    public void setMsgType(String MsgType){
        this.MsgType = MsgType;
    }
    public String getMsgType(){
        return this.MsgType;
    }
    public void setLobby_id(String lobby_id){
        this.lobby_id = lobby_id;
    }
    public String getLobby_id(){
        return this.lobby_id;
    }
    public void setCallin_time(String callin_time){
        this.callin_time = callin_time;
    }
    public String getCallin_time(){
        return this.callin_time;
    }
    public void setHeight(String height){
        this.height = height;
    }
    public String getHeight(){
        return this.height;
    }

}
