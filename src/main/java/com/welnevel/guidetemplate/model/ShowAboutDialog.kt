/*
 * Declares an empty class whose instances differ from others only by type.
 */
package com.welnevel.guidetemplate.model

class ShowAboutDialog
