/*
 * Holds one read-only URL string, set once and never changed afterwards.
 */
package com.welnevel.guidetemplate.model

class OpenUrlEvent(val url: String)
