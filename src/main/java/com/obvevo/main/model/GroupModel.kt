package com.obvevo.main.model

/**
 * The same model as business_layer's GroupModel, so MainActivity's and WebActivity's group lists
 * share one type. id is the value OptionalGroupAdapter keeps in checkList, and name is the row label.
 */
typealias GroupModel = com.obvevo.business_layer.model.GroupModel
