/*
 * Declares a class with no members, so its type alone carries meaning.
 */
package com.welnevel.guidetemplate.model

class ShowStatusBar
