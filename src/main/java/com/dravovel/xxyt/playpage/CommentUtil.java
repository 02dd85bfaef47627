/*
 * Declares an empty class with no fields or methods.
 */
package com.dravovel.xxyt.playpage;

public class CommentUtil {

}
