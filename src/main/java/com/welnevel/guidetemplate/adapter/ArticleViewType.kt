/*
 * Selects which preview layout ArticleAdapter inflates for every row.
 */
package com.welnevel.guidetemplate.adapter

enum class ArticleViewType{
    big, small, medium, featured
}
