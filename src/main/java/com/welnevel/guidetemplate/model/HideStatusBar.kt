/*
 * Declares a class with no fields or methods, so only its type carries meaning.
 */
package com.welnevel.guidetemplate.model

class HideStatusBar
