/*
 * Holds thirteen EditItemInfo lists, one per named category, with hobbies kept as separate male
 * and female lists.
 */
package com.galnovo.main.bean

/**
 * No field has a default, so every list must be passed, even as null.
 */
data class OptionsList(
    var relationships: ArrayList<EditItemInfo>?,
    var bodytypes: ArrayList<EditItemInfo>?,
    var languages: ArrayList<EditItemInfo>?,
    var sexways: ArrayList<EditItemInfo>?,
    var smokings: ArrayList<EditItemInfo>?,
    var drinkings: ArrayList<EditItemInfo>?,
    var occupations: ArrayList<EditItemInfo>?,
    var educations: ArrayList<EditItemInfo>?,
    var religions: ArrayList<EditItemInfo>?,
    var marriages: ArrayList<EditItemInfo>?,
    var characters: ArrayList<EditItemInfo>?,
    var malehobbys: ArrayList<EditItemInfo>?,
    var femalehobbys: ArrayList<EditItemInfo>?,
)
