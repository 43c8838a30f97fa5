/*
 * A plain class, not a data class, so equality is by reference; main defaults to 0.
 */
package com.obvevo.main.model

class RightNavBarModel(val type:Int,val main: Int=0){

}
