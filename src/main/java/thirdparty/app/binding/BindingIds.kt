package thirdparty.app.binding

/**
 * Binding variable ids, as the data-binding compiler's BR class would hold them (the mappers name 0 "_all"
 * and 1 "vm").
 */
object BindingIds {
    const val _all = 0
    const val vm = 1
}
