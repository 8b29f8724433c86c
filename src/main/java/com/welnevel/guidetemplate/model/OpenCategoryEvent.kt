/*
 * Holds one read-only category id string, fixed when the object is built.
 */
package com.welnevel.guidetemplate.model

class OpenCategoryEvent(val categoryId: String)
