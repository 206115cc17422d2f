/* Stand-in for the game SDK's server addresses (the host program that loads this plug-in): all
   under the server address that sdk.properties gives (serverUrl). */
package com.jsgame.master.http;

public class JSMasterHttp {

    public static String URL_USER_INFO;
    public static String URL_ORDER_INFO;
    public static String URL_HUAWEI_PAY;

    public static void setServer(String serverUrl) {
        URL_USER_INFO = serverUrl + "/user/info";
        URL_ORDER_INFO = serverUrl + "/pay/order";
        URL_HUAWEI_PAY = serverUrl + "/pay/huawei";
    }
}
