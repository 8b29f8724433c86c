/*
 * Names the five kinds a home screen item's type field can take.
 */
package com.welnevel.guidetemplate.domain

enum class HomeScreenItemType{
    random, category, divider, header, categoryImage
}
