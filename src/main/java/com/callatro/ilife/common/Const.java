/*
 * Holds the app's server settings as static fields read once when the class initializes, and
 * builds every endpoint string from them. Fields initialize top to bottom, so HOST is set before
 * BASE, and BASE before each endpoint that appends to it. Assigning HOST or BASE at run time
 * afterwards leaves NETTYHOST and the endpoint strings as they were, since each copied the value
 * at load time.
 */
package com.callatro.ilife.common;

/**
 * Server addresses, sign keys and intent names. The addresses are settings: by default they point
 * at this machine, and the system properties below override them before the class is first used.
 * <pre>
 * ilife.host        server host                 (127.0.0.1)
 * ilife.http.port   HTTP API and H5 pages port  (8080)
 * ilife.netty.port  Netty port                  (9090)
 * ilife.formalkey, ilife.emailkey, ilife.smskey, ilife.nettykey   sign keys
 * </pre>
 */
public class Const {

    /**
     * The property is read once; setting it after the class has loaded has no effect.
     */
    public static String HOST = System.getProperty("ilife.host", "127.0.0.1");
    /**
     * The port stays a string here; with ilife.http.port set to 8443, BASE ends in :8443 and every
     * endpoint below uses that port.
     */
    public static String BASE = "http://" + HOST + ":" + System.getProperty("ilife.http.port", "8080");

    /**
     * NETTYHOST copies the host value at load time and does not follow later changes to HOST.
     */
    public static String NETTYHOST = HOST;
    /**
     * A port that is not a decimal integer makes parseInt throw, which fails the class's
     * initialization and with it every later use of Const.
     */
    public static int NETTYPORT = Integer.parseInt(System.getProperty("ilife.netty.port", "9090"));

    /**
     * Each key falls back to its fixed default when its property is unset.
     */
    public static String FORMALKEY = System.getProperty("ilife.formalkey", "formalkey");
    public static String EMAILKEY = System.getProperty("ilife.emailkey", "emailkey");
    public static String SMSKEY = System.getProperty("ilife.smskey", "smskey");
    public static String NETTYKEY = System.getProperty("ilife.nettykey", "nettykey");

    // account
    public static String NEW_LOGIN = BASE + "/user/login";
    /**
     * Each endpoint is BASE plus a fixed path, joined at load time; OTHERLOGIN, for example, is
     * BASE followed by /user/otherLogin.
     */
    public static String OTHERLOGIN = BASE + "/user/otherLogin";
    public static String URL_LOGIN = BASE + "/user/tokenLogin";
    public static String URL_EMAILLOGIN = BASE + "/user/emailLogin";
    public static String REGIST_USER = BASE + "/user/regist";
    public static String USER_REGISTER = BASE + "/user/register";
    public static String RESTCODE = BASE + "/user/resetPassword";
    public static String USER_RESETACCOUNT = BASE + "/user/resetAccount";
    public static String URL_SENDEMAILVALIDCODE = BASE + "/user/sendValidCode";
    public static String SEND_EMAIL_CODE = BASE + "/message/sendEmail";
    public static String SEND_PHONE_CODE = BASE + "/message/sendSms";
    public static String UPDATEUER = BASE + "/user/update";
    public static String RESTOSTOKEN = BASE + "/user/resetOsToken";
    public static String EQUIPMENT_DESTRO = BASE + "/user/destroy";
    public static String EQUIPMENT_ACCOUT = BASE + "/user/deleteAccount";
    public static String HEARBEAT = BASE + "/user/heartbeat";
    public static String APPLY_FEED_BACK = BASE + "/user/feedback";
    public static String GET_UNSUPPORT_MOBILE_LIST = BASE + "/config/get";
    public static String GET_BABYTING_APK = BASE + "/config/babytingApk";

    // device and records
    public static String URL_EQUIPMENT_LIST = BASE + "/equipment/list";
    public static String URL_EQUIPMENT_GET = BASE + "/equipment/get";
    public static String UPDATE_PIN = BASE + "/equipment/updatePin";
    public static String USER_SAVE_CALL_RECORD = BASE + "/record/call";
    public static String USER_SAVE_MONITOR_RECORD = BASE + "/record/monitor";
    public static String USER_PUSH_RECORD = BASE + "/record/push";
    public static String GET_DEVICE_RECORD = BASE + "/record/device";
    public static String GET_USER_TYPES = BASE + "/equipment/userTypes";
    public static String EQUIPMENT_SAVE = BASE + "/equipment/save";
    public static String EQUIPMENT_SET_DEFAULT = BASE + "/equipment/setDefault";
    public static String EQUIPMENT_DELETE = BASE + "/equipment/delete";
    public static String UPDATE_MID_NAME = BASE + "/equipment/updateName";
    public static String UPLOAD_HEAD_PIC = BASE + "/equipment/uploadIcon";

    // content
    public static String GET_BANNER = BASE + "/content/banner";
    public static String GET_HOME_PAGE_DATA = BASE + "/content/homePage";
    public static String GET_LABLE_CHILD = BASE + "/content/labelChild";
    public static String GET_ALBUM_COLLECTION = BASE + "/content/albumCollection";
    public static String GET_PUB_SELECT = BASE + "/content/publishers";
    public static String GET_SUB_SELECT = BASE + "/content/subjects";
    public static String GET_GRAD_SELECT = BASE + "/content/grades";
    public static String SEARCH_SONG = BASE + "/search/song";
    public static String SEARCH_ALBUM = BASE + "/search/album";
    public static String GET_FAVOURITE_ALBUM = BASE + "/favourite/albumList";
    public static String PUSH_FAVOURITE_ALBUM = BASE + "/favourite/addAlbum";
    public static String GET_FAVOURITE_SONG = BASE + "/favourite/songList";
    public static String PUSH_FAVOURITE_SONG = BASE + "/favourite/addSong";
    public static String DEL_FAVOURITE_SONG = BASE + "/favourite/delete";
    /**
     * The two H5 pages come from the same BASE as the HTTP API, so they follow ilife.http.port
     * too.
     */
    public static String HUIBEN_DUSHU = BASE + "/h5/huiben/read.html";
    public static String HUIBEN_TINGTING = BASE + "/h5/huiben/listen.html";

    // parental control and reminders
    public static String GET_PARENT_CONTROL = BASE + "/parent/appList";
    public static String URL_NEWBAOBAORZ = BASE + "/parent/usage";
    public static String GET_REMINDER_CONTENT = BASE + "/reminder/scenes";
    public static String GET_REMINDER_LIST = BASE + "/reminder/list";

    /**
     * Unlike the settings above, the action and extra names are final compile-time constants, so
     * their values are inlined where they are used.
     */
    public static final String ACTION_ERROR_CODE_INVALID_TOKEN = "com.callatro.ilife.action.ERROR_CODE_INVALID_TOKEN";
    public static final String ACTION_USER_CHANGGE = "com.callatro.ilife.action.USER_CHANGE";

    public static final String EXTRA_MID = "extra_mid";
    public static final String EXTRA_DEVICE = "extra_device";
}
