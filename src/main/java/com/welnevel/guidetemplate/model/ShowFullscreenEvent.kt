/*
 * Holds a placement tag string that, being a var, callers may reassign.
 */
package com.welnevel.guidetemplate.model

class ShowFullscreenEvent(var placementTag: String)
