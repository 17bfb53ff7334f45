/*
 * Pairs a thumbnail string with an optional list of PhotoBean photos.
 */
package com.galnovo.main.bean

import com.galnovo.common.bean.PhotoBean

data class Wall(var thumb: String?, var photos: ArrayList<PhotoBean>?)
