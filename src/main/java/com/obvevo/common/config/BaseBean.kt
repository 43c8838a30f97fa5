/*
 * Generic response holder: message and code strings plus a payload of type T, all publicly
 * readable but settable only inside the class.
 */
package com.obvevo.common.config

/**
 * 基础返回类基类
* */


class BaseBean<T>{
    /**
    * 返回信息（错误信息）
    * */
    var message:String ?= null
        private set
    /**
     * 状态码（错误码）
     * */
    var code:String ?= null
        private set
    /*
    * 泛型T：返回数据
    * */
    var datas:T ?= null
        private set

    override fun toString(): String {
        return "BaseBean(message=$message, code=$code, datas=$datas)"
    }
}
