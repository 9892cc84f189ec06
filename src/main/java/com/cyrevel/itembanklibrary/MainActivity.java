/*
 * Declares an empty class that has no fields, methods or behavior.
 */
package com.cyrevel.itembanklibrary;

public class MainActivity {

}
