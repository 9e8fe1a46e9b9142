package com.valnoto.scan.npsychic.view.loadpage

/**
 * Page load states, with Fail and NoNet kept as separate failures.
 */
enum class LoadPageStatus {
    /**正在加载**/
    Loading,

    /**加载失败**/
    Fail,

    /**内容为空**/
    Empty,

    /**网络异常**/
    NoNet
}
