/*
 * Declares an empty public class that has no fields, constructors or methods.
 */
package com.cyrevel.hcpapplication;

public class DataBindingInfo {
}
