/*
 * String keys that screens share to pass values to each other. They cover the lobby call-in flag,
 * the server, IP and port, a title, three lock passwords, two address passwords, two lobby
 * door-machine ids, a device id, a dial-pad flag and a connect-success flag.
 */
package com.galnolix.app.jqsoftapp.ui.owner.AoMa.common;

public class AoMaConstants {

    /**
     * intent传递参数
     */
    public static final String INTENT_LOBBYCALLIN = "LobbyCallin";

    /**
     * Key for the server value; the sender and the reader must both use this constant, because a
     * key that differs by one character finds no value.
     */
    public static final String INTENT_SERVER = "intentServer";

    public static final String INTENT_IP = "intentIp";

    /**
     * Port travels under its own key, separate from the IP, so a reader must fetch both to rebuild
     * an address.
     */
    public static final String INTENT_PORT = "intentPort";

    /**
     * 标题
     */
    public static final String EXTRA_PASS_TITLE = "TITLE";

    /**
     * 门锁一
     */
    public static final String EXTRA_PASS_A1 = "PASSA1";

    /**
     * 门锁二
     */
    public static final String EXTRA_PASS_A2 = "PASSA2";

    /**
     * 门锁三
     */
    public static final String EXTRA_PASS_A3 = "PASSA3";

    /**
     * 地归一
     */
    public static final String EXTRA_PASS_ADR1 = "PASSADR1";

    /**
     * 地归二
     */
    public static final String EXTRA_PASS_ADR2 = "PASSADR2";

    /**
     * 大堂门口机-1
     */
    public static final String LOBBYIDONE = "lobby_id1";


    /**
     * 大堂门口机-2
     */
    public static final String LOBBYIDTWO = "lobby_id2";


    /**
     * 设备号
     */
    public static final String DEVICEID = "deviceid";

    /**
     * 是否显示拨号键盘
     */
    public static final String ISSHOWPHONE = "isShowPhone";

    /**
     * 连接成功标识
     **/
    public static final String CONNET_SUCCESS = "connectSucccess";
}
