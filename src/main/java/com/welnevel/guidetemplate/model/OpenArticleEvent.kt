/*
 * Holds a required article id and an optional View that defaults to null.
 */
package com.welnevel.guidetemplate.model

import android.view.View

class OpenArticleEvent(val articleId: String, val sharedView: View? = null)
