/*
 * A class with no fields, methods or behaviour of its own.
 */
package com.telmeLix.helpers;

public class ViewHelper {
}
