/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.zalbero.qilv.utils.requestutils;

public class ComRstCallback {
}
