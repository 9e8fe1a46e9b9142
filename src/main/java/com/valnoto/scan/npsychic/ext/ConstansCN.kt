/*
 * Holds string constants shared across the app: short key names, server endpoint addresses, fully
 * qualified class names as strings, and pairs that match each agreement key to its page URL. All
 * values are const val in an object, so each one is inlined into every place that uses it.
 */
package com.valnoto.scan.npsychic.ext

object ConstansCN {

    //Constant keys
    const val appNotifa = "Notifa"
    const val BUTTON_BIND_TO_CUSTOM_VIEW = "button_bind_to_custom_view"
    const val ENABLE_USER_CONTROL = "enable_user_control"
    const val ENABLE_DETAIL_PAGE = "enable_detail_page"
    const val DETAIL_PAGE_MUTED = "detail_page_muted"
    const val NOTIFICATION_ACTION_BTN = "notification_action_btn"
    const val CLOUD_PUSH_KEY = "cloud_push_key"
    const val NONE_OPTION = "none_option"
    const val MOB_PUSH_DEMO_INTENT = "intent"
    const val TOKEN = "token"
    const val PRE = "pre"
    const val FROM_STATU = "from_statu"
    const val BADG = "badg"
    const val A_Time = "atime"


    const val APPID = "YOUR_APP_ID"

    const val SHOW_TIME = "showTime"
    const val PLAY_MUTE = "mute"
    const val PLAY_NETWORK = "network"
    const val NEED_PROGRESS = "need_progress"
    const val NEED_COVER = "need_cover"
    const val IS_SHOW = "isShortcutCreated"
    const val YUNCLEAR_LOCK = "lock"
    const val LOCK_FROM_FINISH = "lock_from_finish"
    const val APP_PACKAGE_NAME = "com.xiya.cloudclear"

    const val LOCK_FROM = "lock_from"
    const val LOCK_PACKAGE_NAME = "lock_package_name"
    const val LOCK_IS_HIDE_LINE = "lock_is_hide_line"
    const val VIP_GG = "vip_clear"
    /**
     * GL and the three ED_ values share one host and port. ED_STORE is the bare root with a
     * trailing slash, and the others add a path to it.
     */
    const val GL = "http://203.0.113.10:7005/e-guide"
    const val ED_STORE = "http://203.0.113.10:7005/"
    const val ED_HISTORY = "http://203.0.113.10:7005/points-history"
    const val ED_INVITE = "http://203.0.113.10:7005/invite-info"
    const val STATU = "statu"
    const val LOCK_IS_INIT_DB = "lock_is_init_db"
    const val LOCK_IS_INIT_FAVITER = "lock_is_init_faviter"
    const val OPPO_ID = "channel_01"
    const val APP_SOURCE = "cnsmw"
    /**
     * These name classes only as plain strings, so renaming or moving those classes leaves the
     * values stale without any build error.
     */
    const val ZM_SSR1 = "com.valnoto.scan.psychic.receiver.WSCReceiverScan"
    const val ZM_SSR2 = "com.valnoto.scan.psychic.receiver.AppUtils"
    const val ZM_SSR3 = "com.valnoto.scan.psychic.service.WFWServiceScan"

    //Privacy Policy
    const val AGREEMENT_PRIVACY = "privacy_agreement"
    /**
     * Each agreement is a key paired with a URL. The privacy and user pages share one path
     * segment, and the SDK and detailed lists share another.
     */
    const val AGREEMENT_PRIVACY_URL =
        "https://h5.example/protocol-config/jscnsmw/d00d672d578743419da1ab3a38e271dc.html"

    //User agreement
    const val AGREEMENT_USER = "user_agreement"
    const val AGREEMENT_USER_URL =
        "https://h5.example/protocol-config/jscnsmw/9b50f2c9ab604c0ab79af52379115783.html"

    //Third-party SDK lists
    const val AGREEMENT_SDK_LIST = "sdk_list_agreement"
    const val AGREEMENT_SDK_LIST_URL =
        "https://h5.example/protocol-config/comm/422d7ea39afe448898c771c2d5652ef5.html"

    //Personal information collection list.
    const val AGREEMENT_DETAILED_LIST = "detailed_list_agreement"
    const val AGREEMENT_DETAILED_LIST_URL =
        "https://h5.example/protocol-config/comm/30e43258fc7541edb9b37721a28d9364.html"
}
